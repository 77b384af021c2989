/*
 * Adds one interest-rate change: the user picks a date and types a rate, and saveActivity stores a
 * yyyy-MM-dd date with the raw rate text through DBHelper.insertInterest, for Home to parse and
 * apply from that date.
 */
package com.dalvero.sandipta.ppfcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

public class InterestRate extends ActionBarActivity {

    EditText txtIntRate;
    DatePicker dtPicker;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_rate);

        db = new DBHelper(getApplicationContext());
        txtIntRate = (EditText) findViewById(R.id.txtIntRate);
        dtPicker = (DatePicker) findViewById(R.id.datePicker);
        SharedPreferences settings = getSharedPreferences("ThePPFCalculator", MODE_PRIVATE);
        String StartYear = settings.getString("StartYear", "2014");
        String EndYear = settings.getString("EndYear", "2029");
        // Limits the picker to 1 April of the start year through 31 March of the end year, with
        // the same preference defaults as Settings; these strings are day-month-year, unlike the
        // year-first dates that are saved.
        dtPicker.setMaxDate(db.getDate("31-03-" + EndYear, 2).getTime());
        dtPicker.setMinDate(db.getDate("01-04-" + StartYear, 2).getTime());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void finishActivity(View v) {
        finish();
    }

    public void saveActivity(View v) {
        int day = dtPicker.getDayOfMonth();
        // DatePicker months are zero-based, hence the + 1.
        int month = dtPicker.getMonth() + 1;
        int year = dtPicker.getYear();
        String strDate = year + "-" + month + "-" + day;
        // Month and day are zero-padded to yyyy-MM-dd, so 2015, 3, 7 becomes "2015-03-07", the
        // shape Home matches by its first seven characters.
        if (month < 10 && day < 10)
            strDate = year + "-0" + month + "-0" + day;
        else if (month < 10 && day >= 10)
            strDate = year + "-0" + month + "-" + day;
        else if (month >= 10 && day < 10)
            strDate = year + "-" + month + "-0" + day;

        String intRate = txtIntRate.getText().toString();
        // The built date is never empty, so only a blank rate triggers this; a non-numeric rate is
        // saved as typed and makes Home show its error message instead of the schedule.
        if (strDate.trim().equals("") || intRate.trim().equals("")) {
            Toast.makeText(getApplicationContext(), "All the fields are required.", Toast.LENGTH_SHORT).show();
        } else {
            // If the insert reports failure, nothing is shown and the screen stays open.
            if (db.insertInterest(strDate, intRate)) {
                Toast.makeText(getApplicationContext(), "Successfully Inserted.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}

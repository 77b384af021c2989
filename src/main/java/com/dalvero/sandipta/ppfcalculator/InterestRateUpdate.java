/*
 * Edits or deletes one interest-rate change described by the intent extras "id", "date" and
 * "rate", or inserts a new one when the id is "0". onCreate parses the passed text back into the
 * picker and rate field, with the picker bounded to the configured years. saveActivity rebuilds a
 * yyyy-MM-dd date and calls DBHelper's insert or update, and deleteActivity asks for confirmation
 * before deleting by id. Each successful path closes the screen.
 */
package com.dalvero.sandipta.ppfcalculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

public class InterestRateUpdate extends ActionBarActivity {

    EditText txtIntRate;
    DatePicker dtPicker;
    DBHelper db;
    /**
     * Row id from the intent, where "0" selects insert; the strDate field holds the date parsed in
     * onCreate and is shadowed by a local in saveActivity.
     */
    String strID = "0";
    String strDate = "", strRate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_rate_update);

        db = new DBHelper(getApplicationContext());
        txtIntRate = (EditText) findViewById(R.id.txtIntRate);
        dtPicker = (DatePicker) findViewById(R.id.datePicker);
        SharedPreferences settings = getSharedPreferences("ThePPFCalculator", MODE_PRIVATE);
        String StartYear = settings.getString("StartYear", "2014");
        String EndYear = settings.getString("EndYear", "2029");
        dtPicker.setMaxDate(db.getDate("31-03-" + EndYear, 2).getTime());
        dtPicker.setMinDate(db.getDate("01-04-" + StartYear, 2).getTime());

        Intent myIntent = getIntent();
        strID = myIntent.getStringExtra("id");
        strDate = myIntent.getStringExtra("date");
        strRate = myIntent.getStringExtra("rate");
        // The date extra must carry the date as its second space-separated token in day-month-year
        // order; commas are removed, so a token "07-03-2015," becomes "07-03-2015", and any other
        // shape throws during onCreate.
        String[] strParts = strDate.split(" ");
        strDate = strParts[1].replaceAll(",", "");
        String[] parts = strDate.split("-");
        // parts holds day, month, year; the month goes back to zero-based, so "07-03-2015" becomes
        // updateDate(2015, 2, 7).
        dtPicker.updateDate(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]));
        // Commas and percent signs are stripped from the shown rate, so "8.7%" becomes "8.7" and
        // the field holds a plain number.
        txtIntRate.setText(strRate.replaceAll(",", "").replaceAll("%", ""));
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
        int month = dtPicker.getMonth() + 1;
        int year = dtPicker.getYear();
        String strDate = year + "-" + month + "-" + day;
        // Same zero-padding as the insert screen, producing yyyy-MM-dd for Home's date matching.
        if (month < 10 && day < 10)
            strDate = year + "-0" + month + "-0" + day;
        else if (month < 10 && day >= 10)
            strDate = year + "-0" + month + "-" + day;
        else if (month >= 10 && day < 10)
            strDate = year + "-" + month + "-0" + day;

        String intRate = txtIntRate.getText().toString();
        if (strDate.trim().equals("") || intRate.trim().equals("")) {
            Toast.makeText(getApplicationContext(), "All the fields are required.", Toast.LENGTH_SHORT).show();
        } else {
            // An id of "0" means there is no stored row yet, so the rate is inserted; otherwise
            // the row with that numeric id is updated.
            if (strID.equalsIgnoreCase("0")) {
                if (db.insertInterest(strDate, intRate)) {
                    Toast.makeText(getApplicationContext(), "Successfully Inserted.", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                if (db.updateInterest(strDate, intRate, Integer.parseInt(strID))) {
                    Toast.makeText(getApplicationContext(), "Successfully Updated.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    public void deleteActivity(View v) {
        showDialog();
    }

    /**
     * Deletion runs only from YES; NO just closes the dialog and leaves the screen open for
     * editing.
     */
    private void showDialog() throws Resources.NotFoundException {
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete this Interest Rate?")
                .setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with deleting
                                dialog.dismiss();
                                // Deletes by the intent's id, then closes the screen so the caller
                                // sees the change.
                                db.deleteInterest(Integer.parseInt(strID));
                                Toast.makeText(getApplicationContext(), "Successfully Deleted.", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        })
                .setNegativeButton(
                        "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}

/*
 * Edits the five values that other screens read from the "ThePPFCalculator" preferences: start
 * year, end year, interest day, base interest rate and PIN. onCreate fills the fields from stored
 * values or defaults. saveActivity writes them back only when none is blank, then closes so Home's
 * onResume can recompute with them.
 */
package com.dalvero.sandipta.ppfcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class Settings extends ActionBarActivity {
    EditText txtStartYear;
    EditText txtEndYear;
    EditText txtInterestDay;
    EditText txtInterestRate;
    EditText txtPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        txtStartYear = (EditText)findViewById(R.id.txtStartYear);
        txtEndYear = (EditText)findViewById(R.id.txtEndYear);
        txtInterestDay = (EditText)findViewById(R.id.txtInterestDay);
        txtInterestRate = (EditText)findViewById(R.id.txtInterestRate);
        txtPin = (EditText)findViewById(R.id.txtPin);

        SharedPreferences settings = getSharedPreferences("ThePPFCalculator", MODE_PRIVATE);
        // These defaults must match those in Home and the rate screens, which read the same keys
        // even before Settings has ever saved.
        String StartYear = settings.getString("StartYear", "2014");
        String EndYear = settings.getString("EndYear", "2029");
        String InterestDay = settings.getString("InterestDay", "5");
        String InterestRate = settings.getString("InterestRate", "8.7");
        String Pin = settings.getString("Pin", "1234");
        txtStartYear.setText(StartYear);
        txtEndYear.setText(EndYear);
        txtInterestDay.setText(InterestDay);
        txtInterestRate.setText(InterestRate);
        txtPin.setText(Pin);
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

    public void finishActivity(View v)
    {
        finish();
    }

    public void saveActivity(View v)
    {
        SharedPreferences settings = getSharedPreferences("ThePPFCalculator", MODE_PRIVATE);
        String strStartYear = txtStartYear.getText().toString();
        String strEndYear = txtEndYear.getText().toString();
        String strInterestDay = txtInterestDay.getText().toString();
        String strInterestRate = txtInterestRate.getText().toString();
        String strPin = txtPin.getText().toString();

        // Only blanks are rejected; values are stored as typed strings, and a non-number in a
        // year, day or rate makes Home's parsing fail and show its error message instead of the
        // schedule.
        if (strStartYear.trim().equals("") || strEndYear.trim().equals("") || strInterestDay.trim().equals("") || strInterestRate.trim().equals("")
            || strPin.trim().equals("")) {
            Toast.makeText(getApplicationContext(), "All the fields are required.", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString("StartYear", strStartYear);
            prefsEditor.putString("EndYear", strEndYear);
            prefsEditor.putString("InterestDay", strInterestDay);
            prefsEditor.putString("InterestRate", strInterestRate);
            prefsEditor.putString("Pin", strPin);
            // commit writes synchronously, so the values are saved before finish returns to the
            // previous screen.
            prefsEditor.commit();
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}

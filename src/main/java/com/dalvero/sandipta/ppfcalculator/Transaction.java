/*
 * Gives a screen for recording a new transaction. onCreate limits the date picker to the year
 * range stored in the ThePPFCalculator preferences and fills the type spinner. saveActivity then
 * joins the picked date, the typed amount and the chosen type into a row through
 * DBHelper.insertTransaction. After a successful save the activity stays open so more entries can
 * be made, and it closes only through finishActivity.
 */
package com.dalvero.sandipta.ppfcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class Transaction extends ActionBarActivity {

    /**
     * Created once in onCreate with the application context; saveActivity writes every transaction
     * through this helper.
     */
    DBHelper db;
    EditText txtTransAmount;
    DatePicker dtPicker;
    Spinner txtType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        db = new DBHelper(getApplicationContext());
        txtTransAmount = (EditText)findViewById(R.id.txtTranAmt);
        dtPicker = (DatePicker)findViewById(R.id.datePicker);

        // When no years are stored, the literal defaults are used. The picker then runs from the
        // first of April of the start year to the last of March of the end year, each passed to
        // getDate as a day-month-year string.
        SharedPreferences settings = getSharedPreferences("ThePPFCalculator", MODE_PRIVATE);
        String StartYear = settings.getString("StartYear", "2014");
        String EndYear = settings.getString("EndYear", "2029");

        dtPicker.setMaxDate(db.getDate("31-03-"+EndYear,2).getTime());
        dtPicker.setMinDate(db.getDate("01-04-"+StartYear,2).getTime());

        txtType = (Spinner)findViewById(R.id.spType);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.spinnerItems,
                        android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        staticAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        txtType.setAdapter(staticAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_transaction_details) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View, matching the signature Android needs for a layout onClick handler.
     */
    public void finishActivity(View v){
        finish();
    }

    public void saveActivity(View v){
        // DatePicker months are zero-based, so one is added to get the calendar month.
        int day  = dtPicker.getDayOfMonth();
        int month= dtPicker.getMonth() + 1;
        int year = dtPicker.getYear();
        String strDate = year + "-" + month + "-" + day;
        // Month and day below 10 get a leading zero so the stored text is always year-MM-dd. For
        // example, day 5 of month 4 becomes year + "-04-05", while month 11 with day 20 needs no
        // padding and keeps the first string.
        if(month<10 && day<10){
            strDate = year + "-0" + month + "-0" + day;
        }else if(month<10 && day>=10){
            strDate = year + "-0" + month + "-" + day;
        }else if(month>=10 && day<10){
            strDate = year + "-" + month + "-0" + day;
        }

        String transAmount = txtTransAmount.getText().toString();
        String strType = txtType.getSelectedItem().toString();

        // A blank or whitespace-only amount stops the save with a short toast, and nothing is
        // written.
        if(strDate.trim().equals("") || transAmount.trim().equals("")){
            Toast.makeText(getApplicationContext(),"All the fields are required.",Toast.LENGTH_SHORT).show();
        }else{
            // Feedback appears only when insertTransaction returns true; otherwise the screen
            // stays as it was with no message. The fields are not cleared in either case.
            if(db.insertTransaction(strDate,transAmount,strType)){
                Toast.makeText(getApplicationContext(),"Successfully Inserted.",Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(),"Click cancel, to go back or submit a new transaction.",Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Edits or deletes one transaction handed in through the launching Intent's id, date, amt and type
 * extras. onCreate limits the date picker to the stored year range, then parses those display
 * strings back into the picker, amount field and spinner. saveActivity formats the values again
 * and either inserts, when the id is "0", or updates the row with that id. deleteActivity asks for
 * confirmation before removing the row. strID is set in onCreate and read by both saveActivity and
 * the delete dialog, so onCreate must run before either.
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class TransactionUpdate extends ActionBarActivity {
    DBHelper db;
    EditText txtTransAmount;
    DatePicker dtPicker;
    Spinner txtType;
    /**
     * These defaults are overwritten in onCreate by the Intent extras. A strID of "0" sends
     * saveActivity down the insert path.
     */
    String strID = "0", strDate = "", strAmt ="", strinType ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_update);

        db = new DBHelper(getApplicationContext());
        txtTransAmount = (EditText)findViewById(R.id.txtIntRate);
        dtPicker = (DatePicker)findViewById(R.id.datePicker);

        SharedPreferences settings = getSharedPreferences("ThePPFCalculator", MODE_PRIVATE);
        String StartYear = settings.getString("StartYear", "2014");
        String EndYear = settings.getString("EndYear", "2029");

        dtPicker.setMaxDate(db.getDate("31-03-"+EndYear,2).getTime());
        dtPicker.setMinDate(db.getDate("01-04-"+StartYear,2).getTime());

        Intent myIntent = getIntent();
        strID = myIntent.getStringExtra("id");
        strDate = myIntent.getStringExtra("date");
        strAmt = myIntent.getStringExtra("amt");
        strinType = myIntent.getStringExtra("type");

        // The second space-separated token, with commas removed, must be day-month-year. For
        // example, "Sat 05-06-2015," gives "05-06-2015", so parts holds day 5, month 6 and year
        // 2015.
        String[] strParts = strDate.split(" ");
        strDate = strParts[1].replaceAll(",","");
        String[] parts = strDate.split("-");

        // DatePicker months are zero-based, so month 6 is passed as 5.
        dtPicker.updateDate(Integer.parseInt(parts[2]), Integer.parseInt(parts[1])-1, Integer.parseInt(parts[0]));
        // Removes thousands separators and the currency prefix, so "Rs. 1,500" becomes "1500".
        txtTransAmount.setText(strAmt.replaceAll(",", "").replaceAll("Rs. ",""));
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

        // The match ignores case. Any type other than Deposit selects position 1, so the
        // spinnerItems array must list the deposit entry first.
        if(strinType.equalsIgnoreCase("Deposit")){
            txtType.setSelection(0);
        }else{
            txtType.setSelection(1);
        }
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

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void finishActivity(View view){
        finish();
    }

    public void saveActivity(View v){
        int day  = dtPicker.getDayOfMonth();
        int month= dtPicker.getMonth() + 1;
        int year = dtPicker.getYear();
        // Month and day are zero-padded to year-MM-dd, the same format the insert screen stores.
        String strDate = year + "-" + month + "-" + day;
        if(month<10 && day<10){
            strDate = year + "-0" + month + "-0" + day;
        }else if(month<10 && day>=10){
            strDate = year + "-0" + month + "-" + day;
        }else if(month>=10 && day<10){
            strDate = year + "-" + month + "-0" + day;
        }


        String strType = txtType.getSelectedItem().toString();
        String transAmount = txtTransAmount.getText().toString();

        if(strDate.trim().equals("") || transAmount.trim().equals("")){
            Toast.makeText(getApplicationContext(),"All the fields are required.",Toast.LENGTH_SHORT).show();
        }else{
            // Parsing strID with Integer.parseInt on the update path throws NumberFormatException
            // if the id text is not an integer.
            if(strID.equalsIgnoreCase("0")){
                if(db.insertTransaction(strDate,transAmount,strType)){
                    Toast.makeText(getApplicationContext(),"Successfully Inserted.",Toast.LENGTH_LONG).show();
                    finish();
                }
            }else {
                // The activity closes only when the update reports success; on false it stays open
                // with no message.
                if(db.updateTransaction(Integer.parseInt(strID), strDate,transAmount,strType)){
                    Toast.makeText(getApplicationContext(),"Successfully Updated.",Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Deletion happens only after the user confirms in the dialog.
     */
    public void deleteActivity(View view){
        showDialog();
    }

    private void showDialog() throws Resources.NotFoundException {
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete this Transaction?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // YES closes the dialog, deletes the row with the id taken from onCreate,
                        // and then closes the activity. The success toast does not depend on what
                        // deleteTransaction returns.
                        dialog.dismiss();
                        db.deleteTransaction(Integer.parseInt(strID));
                        Toast.makeText(getApplicationContext(), "Successfully Deleted.", Toast.LENGTH_LONG).show();
                        finish();
                    }}
                ).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // NO only closes the dialog and leaves the transaction and the screen as they
                // were.
                dialog.dismiss();
            }
        }).show();
    }
}

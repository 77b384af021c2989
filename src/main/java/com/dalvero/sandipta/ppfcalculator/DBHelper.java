/*
 * Keeps PPF transactions and interest-rate entries in two SQLite tables and returns them as string
 * arrays for display and calculation. Amounts, rates and dates are all stored as text. The read
 * methods sort with SQLite date() and convert with a yyyy-MM-dd parser, so they expect stored
 * dates in that form; convertDtoY and convertYtoD turn dd-MM-yyyy input into it and back. Each
 * read method sizes its array from a row count, then fills it from a cursor in ascending date
 * order. The rate-list arrays keep index 0 for a "0" entry.
 */
package com.dalvero.sandipta.ppfcalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "ThePPFCalculator.db";
    public static final String PPF_CAL_TABLE_NAME = "tblTransaction";
    public static final String PPF_CAL_COLUMN_ID = "id";
    public static final String PPF_CAL_COLUMN_AMOUNT = "traAmount";
    public static final String PPF_CAL_COLUMN_RATE = "intRate";
    public static final String PPF_CAL_COLUMN_TYPE = "type";
    public static final String PPF_CAL_COLUMN_DATE = "traDate";
    public static final String PPF_CAL_INT_TABLE_NAME = "tblInterest";
    /**
     * The transaction table has no rate column and the interest table has no amount or type
     * column, but both share the traDate name held in PPF_CAL_COLUMN_DATE.
     */
    private static final String CREATE_TABLE_PPF = "create table "+PPF_CAL_TABLE_NAME
            +" (id INTEGER PRIMARY KEY AUTOINCREMENT, traAmount text, type text, traDate DATE )";
    private static final String CREATE_TABLE_INT = "create table "+PPF_CAL_INT_TABLE_NAME
            +" (id INTEGER PRIMARY KEY AUTOINCREMENT, intRate text, traDate DATE )";


    public DBHelper(Context context)
    {
        // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade, which wipes both
        // tables.
        super(context, DATABASE_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PPF);
        db.execSQL(CREATE_TABLE_INT);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, so all stored
        // transactions and rates are lost.
        db.execSQL("DROP TABLE IF EXISTS "+PPF_CAL_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+PPF_CAL_INT_TABLE_NAME);
        onCreate(db);
    }


    public boolean insertTransaction (String trDate, String trAmount, String trType)
    {
        // A null trType would throw at the equalsIgnoreCase check below, before anything is
        // written.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Anything other than a deposit is stored as a negative amount
        if (trType.equalsIgnoreCase("Deposit"))
        {
            contentValues.put(PPF_CAL_COLUMN_AMOUNT, trAmount );
        }
        else {
            // For example, a withdrawal of "500" is stored as "-500"; "deposit" in any letter case
            // stays positive.
            contentValues.put(PPF_CAL_COLUMN_AMOUNT, "-"+ trAmount);
        }
        contentValues.put(PPF_CAL_COLUMN_DATE, trDate);
        contentValues.put(PPF_CAL_COLUMN_TYPE, trType);
        db.insert(PPF_CAL_TABLE_NAME, null, contentValues);
        db.close();
        // The insert result is not checked, so callers get true whatever was written.
        return true;
    }

    public boolean insertInterest (String trDate, String trRate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PPF_CAL_COLUMN_DATE, trDate);
        contentValues.put(PPF_CAL_COLUMN_RATE, trRate);
        db.insert(PPF_CAL_INT_TABLE_NAME, null, contentValues);
        db.close();
        return true;
    }

    public int numberOfRows(){
        // queryNumEntries returns a long; the cast to int sizes the arrays built by the read
        // methods.
        int numRows = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), PPF_CAL_TABLE_NAME);
        return numRows;
    }

    public int numberOfRowsINT(){
        int numRows = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), PPF_CAL_INT_TABLE_NAME);
        return numRows;
    }

    public boolean updateTransaction (Integer id, String trDate, String trAmount, String trType)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Uses the same sign rule as insertTransaction, so an edit that changes the type also
        // flips the stored sign.
        if (trType.equalsIgnoreCase("Deposit"))
        {
            contentValues.put(PPF_CAL_COLUMN_AMOUNT, trAmount );
        }
        else {
            contentValues.put(PPF_CAL_COLUMN_AMOUNT, "-"+ trAmount);
        }

        contentValues.put(PPF_CAL_COLUMN_DATE, trDate);
        contentValues.put(PPF_CAL_COLUMN_TYPE, trType);
        // Only the row whose id matches is changed; if no row matches, nothing changes and true is
        // still returned.
        db.update(PPF_CAL_TABLE_NAME, contentValues, "id = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public boolean updateInterest (String trDate, String trRate, Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PPF_CAL_COLUMN_DATE, trDate);
        contentValues.put(PPF_CAL_COLUMN_RATE, trRate);
        db.update(PPF_CAL_INT_TABLE_NAME, contentValues, "id = ? ", new String[] { Integer.toString(id)} );
        return true;
    }

    public void deleteTransaction (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PPF_CAL_TABLE_NAME,
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    public void deleteInterest (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PPF_CAL_INT_TABLE_NAME,
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    public String[] getAllTransaction()
    {

        // The array gets one slot per row counted here, and the loop below fills it from a
        // separate query on the same table.
        String[] array_list = new String[numberOfRows()];

        // DecimalFormat applies only the last grouping interval, so digits group in threes:
        // 1500000 prints as "1,500,000".
        DecimalFormat df = new DecimalFormat("##,##,###.##");


        Cursor res =  this.getWritableDatabase().rawQuery( "select * from " + PPF_CAL_TABLE_NAME + " order by date("+PPF_CAL_COLUMN_DATE+") ASC ", null );
        res.moveToFirst();
        int iCounter = 0;
        // Each entry is "#"-separated: date, amount, description, id, type
        while(res.isAfterLast() == false){
            String strAmt = res.getString(res.getColumnIndex(PPF_CAL_COLUMN_AMOUNT));
            String strVal = "On " + convertYtoD(res.getString(res.getColumnIndex(PPF_CAL_COLUMN_DATE)));
            // The minus sign is stripped for display, so "-2500" becomes "Rs. 2,500"; parseInt
            // means a stored amount with a decimal point throws NumberFormatException.
            strVal = strVal + "#Rs. " + df.format( Integer.parseInt(strAmt.replaceAll("-","")));
            // Produces text such as "You Deposit" from the stored type.
            strVal = strVal + "#You " + res.getString(res.getColumnIndex(PPF_CAL_COLUMN_TYPE));
            strVal = strVal + "#" + res.getString(res.getColumnIndex(PPF_CAL_COLUMN_ID));
            // The raw type is repeated as the last field so a reader can tell deposits from other
            // entries without parsing the text.
            strVal = strVal + "#" + res.getString(res.getColumnIndex(PPF_CAL_COLUMN_TYPE));
            array_list[iCounter]=strVal;
            iCounter++;
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public String[] getAllRates()
    {
        String[] array_list = new String[numberOfRowsINT()];
        // Entries keep the same five-field "#" layout as getAllTransaction, with empty description
        // and type fields.
        Cursor res =  this.getWritableDatabase().rawQuery( "select * from " + PPF_CAL_INT_TABLE_NAME + " order by date("+PPF_CAL_COLUMN_DATE+") ASC ", null );
        res.moveToFirst();
        int iCounter = 0;
        while(res.isAfterLast() == false){

            String strVal = "On " + convertYtoD(res.getString(res.getColumnIndex(PPF_CAL_COLUMN_DATE)));
            // A stored rate "8.1" appears as "8.1%".
            strVal = strVal + "#" + res.getString(res.getColumnIndex(PPF_CAL_COLUMN_RATE)) + "%";
            strVal = strVal + "#";
            strVal = strVal + "#" + res.getString(res.getColumnIndex(PPF_CAL_COLUMN_ID));
            strVal = strVal + "#";
            array_list[iCounter]=strVal;
            iCounter++;
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public String[] getAllTransactionDates()
    {
        String[] array_list = new String[numberOfRows()];
        Cursor res =  this.getWritableDatabase().rawQuery( "select * from " + PPF_CAL_TABLE_NAME + " order by date("+PPF_CAL_COLUMN_DATE+") ASC ", null );
        res.moveToFirst();
        int iCounter = 0;
        while(res.isAfterLast() == false){

            // Dates are returned as stored, without the dd-MM-yyyy conversion.
            String strVal = res.getString(res.getColumnIndex(PPF_CAL_COLUMN_DATE));
            array_list[iCounter]=strVal;
            iCounter++;
            res.moveToNext();
        }

        res.close();
        return array_list;
    }

    public String[] getAllTransactionAmounts()
    {
        String[] array_list = new String[numberOfRows()];
        Cursor res =  this.getWritableDatabase().rawQuery( "select * from " + PPF_CAL_TABLE_NAME + " order by date("+PPF_CAL_COLUMN_DATE+") ASC ", null );
        res.moveToFirst();
        int iCounter = 0;
        while(res.isAfterLast() == false){
            // Amounts keep their stored sign, so withdrawals come back as strings like "-500".
            String strVal = res.getString(res.getColumnIndex(PPF_CAL_COLUMN_AMOUNT));
            array_list[iCounter]=strVal;
            iCounter++;
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public String[] getAllRateDates()
    {

        // One extra slot for the placeholder, so n rate rows give an array of length n+1.
        String[] array_list = new String[numberOfRowsINT()+1];

        // Index 0 holds a "0" placeholder; rows start at index 1
        array_list[0]="0";

        Cursor res =  this.getWritableDatabase().rawQuery( "select * from " + PPF_CAL_INT_TABLE_NAME + " order by date("+PPF_CAL_COLUMN_DATE+") ASC ", null );
        res.moveToFirst();
        int iCounter = 1;
        while(res.isAfterLast() == false){
            String strVal = res.getString(res.getColumnIndex(PPF_CAL_COLUMN_DATE));
            array_list[iCounter]=strVal;
            iCounter++;
            res.moveToNext();
        }

        res.close();
        return array_list;
    }

    public String[] getAllIntRates()
    {
        // Same query and index offset as getAllRateDates, so the two arrays share one layout with
        // the placeholder at index 0.
        String[] array_list = new String[numberOfRowsINT()+1];
        array_list[0]="0";
        Cursor res =  this.getWritableDatabase().rawQuery( "select * from " + PPF_CAL_INT_TABLE_NAME + " order by date("+PPF_CAL_COLUMN_DATE+") ASC ", null );
        res.moveToFirst();
        int iCounter = 1;
        while(res.isAfterLast() == false){
            String strVal = res.getString(res.getColumnIndex(PPF_CAL_COLUMN_RATE));
            array_list[iCounter]=strVal;
            iCounter++;
            res.moveToNext();
        }

        res.close();
        return array_list;
    }


    /**
     * iType 1 parses yyyy-MM-dd; any other value parses dd-MM-yyyy.
     */
    public Date getDate(String strDate, int iType)
    {


        SimpleDateFormat savingFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayFormatter = new SimpleDateFormat("dd-MM-yyyy");
        // If parsing fails, the exception is swallowed and this current date and time is returned
        // instead.
        Date dt = new Date();
        try{
            if (iType == 1)
            {
                dt = savingFormatter.parse(strDate);
            }
            else
            {
                dt = displayFormatter.parse(strDate);
            }

        }
        catch (Exception e)
        {

        }

        return dt;
    }

    /**
     * iType 1 formats as yyyy-MM-dd; any other value gives dd-MM-yyyy. Any exception leaves the
     * empty string as the result.
     */
    public String getStrDate(Date date, int iType)
    {


        SimpleDateFormat savingFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayFormatter = new SimpleDateFormat("dd-MM-yyyy");
        String dt = "";
        try{
            if (iType == 1)
            {
                dt = savingFormatter.format(date);
            }
            else
            {
                dt = displayFormatter.format(date);
            }

        }
        catch (Exception e)
        {

        }

        return dt;
    }

    /**
     * For example, "2016-04-05" becomes "05-04-2016"; unparseable input yields today's date in
     * display form.
     */
    public String convertYtoD(String  strDate)
    {
        Date dt = getDate(strDate, 1);
        return getStrDate(dt, 2);
    }

    /**
     * Reverses convertYtoD: "05-04-2016" becomes "2016-04-05", the form the read queries sort with
     * date().
     */
    public String convertDtoY(String  strDate)
    {
        Date dt = getDate(strDate, 2);
        return getStrDate(dt, 1);
    }
}

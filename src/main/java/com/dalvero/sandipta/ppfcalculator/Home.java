/*
 * Builds the account schedule on the main screen each time it resumes. Deposits and interest-rate
 * changes come from DBHelper; the start year, end year, interest day and base rate come from the
 * shared "ThePPFCalculator" preferences that Settings writes. For each April-to-March year it
 * works out every month's balance and interest, appends header and month rows as '#'-separated
 * strings, and carries the year's rounded interest into the next year's opening balance. Totals go
 * to the summary TextViews and rows to a ListView through ListItems. The options menu opens the
 * settings, deposit and rate screens, and onResume recomputes when they return.
 */
package com.dalvero.sandipta.ppfcalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class Home extends ActionBarActivity {

    /**
     * Parallel arrays refilled from DBHelper on each resume: dateArray[k] with amtArray[k] is one
     * deposit, and dateRateArray[l] with rateArray[l] is one rate change, so indexes must line up
     * within each pair.
     */
    String[] dateArray = {};
    String[] amtArray = {};
    String[] dateRateArray = {};
    String[] rateArray = {};
    /**
     * Rows for the list in the form "name#amount#description"; rows ending in "##" render as
     * headers.
     */
    ArrayList<String> ItemArray = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    /**
     * The schedule is built here rather than in onCreate, so it is recomputed whenever the user
     * comes back from a settings, deposit or rate screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Look up the AdView as a resource and load a request.
        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Reset so that a second resume does not append a second copy of the schedule.
        ItemArray = new ArrayList<String>();
        String[] monthArray = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // interestTotal is the interest from all completed years, rounded after each year, and it
        // opens every month's balance; Total ends as the maturity of the last year processed.
        double interestTotal = 0d;
        double Total = 0;
        double Amt = 0d;

        // DecimalFormat uses only the last grouping interval, so both patterns group in threes:
        // 1234567.456 shows as "1,234,567.46" with df and "1,234,567" with df1, and df drops
        // trailing zeros, so 7.50 shows as "7.5".
        DecimalFormat df = new DecimalFormat("##,##,###.##");
        DecimalFormat df1 = new DecimalFormat("##,##,###");

        try {
            DBHelper db = new DBHelper(getApplicationContext());
            dateArray = db.getAllTransactionDates();
            amtArray = db.getAllTransactionAmounts();
            dateRateArray = db.getAllRateDates();
            rateArray = db.getAllIntRates();
            // With no deposits there is nothing to schedule, so the else branch shows a set-up
            // prompt instead.
            if (dateArray.length > 0) {
                SharedPreferences settings = getSharedPreferences("ThePPFCalculator", MODE_PRIVATE);
                String StartYear = settings.getString("StartYear", "2014");
                String EndYear = settings.getString("EndYear", "2029");
                String InterestDay = settings.getString("InterestDay", "5");
                String InterestRate = settings.getString("InterestRate", "8.7");

                // Slot 0 of the rate lists becomes the settings rate, dated 1 April of the start
                // year, so that rate applies from the first month until a later rate date passes.
                String startDate = StartYear + "-" + "04" + "-" + "01";
                if (dateRateArray != null)
                    dateRateArray[0] = startDate;
                if (rateArray != null)
                    rateArray[0] = InterestRate;

                int startYear = Integer.parseInt(StartYear);
                int endYear = Integer.parseInt(EndYear);
                int iCounter, jCounter, kCounter, lCounter;
                // The cut-off is one day after the configured interest day: with the default "5"
                // each month's cut-off is the 6th, so a deposit dated the 5th counts as before it.
                int interestDay = Integer.parseInt(InterestDay) + 1;
                double interestRate = Double.parseDouble(InterestRate);
                // One pass per financial year, from April of iCounter to March of iCounter + 1; an
                // end year not above the start year gives no rows and a maturity of 0.
                for (iCounter = startYear; iCounter < endYear; iCounter++) {
                    ItemArray.add(iCounter + "-" + (iCounter + 1) + "##");
                    double inter = 0d;
                    for (jCounter = 4; jCounter <= 12; jCounter++) {
                        String monthYr = "", strDate = "";
                        // Cut-off in year-month-day form such as "2014-04-6"; only the month is
                        // zero-padded, and its first seven characters "2014-04" are matched
                        // against each deposit's year-month.
                        strDate = iCounter + "-" + jCounter + "-" + interestDay;
                        if (jCounter < 10)
                            strDate = iCounter + "-0" + jCounter + "-" + interestDay;
                        monthYr = monthArray[jCounter - 1] + "-" + iCounter;
                        java.util.Date dateStart = db.getDate(strDate, 1);
                        // Each month's balance is rebuilt from scratch by scanning all deposits
                        // again, starting from the interest carried from earlier years.
                        double amount = interestTotal;
                        ArrayList<Double> tempAmount = new ArrayList<Double>();
                        double theAmount = 0d;
                        // Deposits before the cut-off raise the balance, and theAmount records it;
                        // deposits later in the same month are added too, and each resulting
                        // balance becomes a candidate in tempAmount.
                        for (kCounter = 0; kCounter < dateArray.length; kCounter++) {
                            java.util.Date newDate = db.getDate(dateArray[kCounter], 1);
                            String strDDate = dateArray[kCounter].substring(0, 7);
                            if (newDate.before(dateStart)) {
                                amount += Double.parseDouble(amtArray[kCounter]);
                                theAmount = amount;
                            } else if (strDDate.equalsIgnoreCase(strDate.substring(0, 7))) {
                                amount += Double.parseDouble(amtArray[kCounter]);
                                tempAmount.add(amount);
                            }
                        }
                        // The smallest candidate becomes the month's balance. With deposits listed
                        // in date order, no carried interest and the default day, 1000 on
                        // 2014-04-02 and 500 on 2014-04-20 give candidates 1500 and 1000, so
                        // April's balance is 1000.
                        tempAmount.add(theAmount);
                        if (tempAmount.size() > 0) {
                            Collections.sort(tempAmount);
                            amount = tempAmount.get(0);
                        }
                        tempAmount.clear();
                        // Rate entries are scanned only when more than the settings rate exists.
                        // The last entry in list order dated before the cut-off sets the rate;
                        // otherwise the rate carries over from the previous month.
                        if (dateRateArray.length > 1) {
                            for (lCounter = 0; lCounter < dateRateArray.length; lCounter++) {
                                java.util.Date newDate = db.getDate(dateRateArray[lCounter], 1);
                                if (newDate.before(dateStart)) {
                                    interestRate = Double.parseDouble(rateArray[lCounter]);
                                }
                            }
                        }

                        // Monthly interest is a twelfth of the annual percentage on the month's
                        // balance, for example 8.7 / 12 * 1000 / 100 = 7.25, summed unrounded into
                        // the year's interest.
                        inter += (interestRate / 12) * amount / 100;
                        String displayVal = "Interest for this month is Rs. " + df.format((interestRate / 12) * amount / 100);
                        ItemArray.add(monthYr + "#Rs. " + df.format(amount) + "#" + displayVal);
                    }

                    // January to March belong to the same financial year but the next calendar
                    // year, so dates use iCounter + 1, and these months are always zero-padded.
                    for (jCounter = 1; jCounter <= 3; jCounter++) {
                        String monthYr = "", strDate = "";
                        monthYr = monthArray[jCounter - 1] + "-" + (iCounter + 1);
                        strDate = (iCounter + 1) + "-" + jCounter + "-" + interestDay;
                        if (jCounter < 10)
                            strDate = (iCounter + 1) + "-0" + jCounter + "-" + interestDay;

                        java.util.Date dateStart = db.getDate(strDate, 1);
                        double amount = interestTotal;
                        ArrayList<Double> tempAmount = new ArrayList<Double>();
                        double theAmount = 0d;
                        for (kCounter = 0; kCounter < dateArray.length; kCounter++) {
                            java.util.Date newDate = db.getDate(dateArray[kCounter], 1);
                            String strDDate = dateArray[kCounter].substring(0, 7);
                            if (newDate.before(dateStart)) {
                                amount += Double.parseDouble(amtArray[kCounter]);
                                theAmount = amount;
                            } else if (strDDate.equalsIgnoreCase(strDate.substring(0, 7))) {
                                amount += Double.parseDouble(amtArray[kCounter]);
                                tempAmount.add(amount);
                            }
                        }
                        tempAmount.add(theAmount);
                        if (tempAmount.size() > 0) {
                            Collections.sort(tempAmount);
                            amount = tempAmount.get(0);
                        }
                        tempAmount.clear();

                        if (dateRateArray.length > 1) {
                            for (lCounter = 0; lCounter < dateRateArray.length; lCounter++) {
                                java.util.Date newDate = db.getDate(dateRateArray[lCounter], 1);
                                if (newDate.before(dateStart)) {
                                    interestRate = Double.parseDouble(rateArray[lCounter]);
                                }
                            }
                        }

                        inter += (interestRate / 12) * amount / 100;
                        String displayVal = "Interest for this month is Rs. " + df.format((interestRate / 12) * amount / 100);
                        ItemArray.add(monthYr + "#Rs. " + df.format(amount) + "#" + displayVal);
                        // Overwritten each month, so after this loop Total holds the rounded March
                        // balance.
                        Total = Math.round(amount);
                    }

                    // The year's interest is shown with decimals, then rounded before it opens
                    // next year's balances.
                    interestTotal += inter;
                    ItemArray.add("Total interest so far is Rs. " + df.format(interestTotal) + "##");

                    // Round the running interest total
                    interestTotal = Math.round(interestTotal);
                    // This year's maturity is the March balance plus the year's interest; each
                    // year replaces it, so only the final year's value reaches the screen.
                    Total += inter;
                }

                // Total deposits is the plain sum of every stored amount, with no filter by the
                // configured years.
                for (iCounter = 0; iCounter < amtArray.length; iCounter++) {
                    Amt += Double.parseDouble(amtArray[iCounter]);
                }

                TextView txtAmtMs = (TextView) findViewById(R.id.txtAmtMsg);
                TextView txtAmt = (TextView) findViewById(R.id.txtAmt);
                TextView txtIntMs = (TextView) findViewById(R.id.txtIntMsg);
                TextView txtInt = (TextView) findViewById(R.id.txtInt);
                TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
                TextView txtTotalMs = (TextView) findViewById(R.id.txtTotalMsg);

                txtAmtMs.setText("Total Deposits : ");
                txtAmt.setText("Rs." + df1.format(Amt) + " ");
                txtIntMs.setText("Total Interest : ");
                txtInt.setText("Rs." + df1.format(interestTotal) + " ");
                txtTotalMs.setText("Maturity Amount : ");
                txtTotal.setText("Rs." + df1.format(Total) + " ");

                final ListView listView = (ListView) findViewById(R.id.listPPF);

                // ListItems splits each string on '#': month rows fill three columns, and header
                // rows ending in "##" split to one part and render as green titles.
                ListItems adapter1 = new ListItems(Home.this, ItemArray.toArray(new String[ItemArray.size()]));

                listView.setAdapter(adapter1);
            } else {
                String strMsg = "This application is not configured yet. Please go to the 'Settings' and 'Transaction' pages and fill them.";
                TextView txtAmtMs = (TextView) findViewById(R.id.txtAmtMsg);
                txtAmtMs.setText(strMsg);

                TextView txtAmt = (TextView) findViewById(R.id.txtAmt);
                TextView txtIntMs = (TextView) findViewById(R.id.txtIntMsg);
                TextView txtInt = (TextView) findViewById(R.id.txtInt);
                TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
                TextView txtTotalMs = (TextView) findViewById(R.id.txtTotalMsg);
                txtAmt.setText("");
                txtIntMs.setText("");
                txtInt.setText("");
                txtTotalMs.setText("");
                txtTotal.setText("");

                final ListView listView = (ListView) findViewById(R.id.listPPF);
                // ItemArray is still empty here, so this clears any list left by an earlier
                // resume.
                ListItems adapter1 = new ListItems(Home.this, ItemArray.toArray(new String[0]));
                listView.setAdapter(adapter1);
            }
        } catch (Exception ex) {
            // A value that can't be read, such as a rate of ".", stops the schedule. Say so, and
            // clear the figures so none from an earlier resume are left showing.
            TextView txtAmtMs = (TextView) findViewById(R.id.txtAmtMsg);
            txtAmtMs.setText("The schedule could not be worked out (" + ex.getMessage() + "). Please check the values on the 'Settings' and 'Transaction' pages.");
            int[] figureIds = {R.id.txtAmt, R.id.txtIntMsg, R.id.txtInt, R.id.txtTotalMsg, R.id.txtTotal};
            for (int figureId : figureIds)
                ((TextView) findViewById(figureId)).setText("");
            ((ListView) findViewById(R.id.listPPF)).setAdapter(new ListItems(Home.this, new String[0]));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Each known item opens its screen, and onResume rebuilds the schedule on return; any other id
     * falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result = true;

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent myIntent = new Intent(getBaseContext(),
                    Settings.class);
            startActivity(myIntent);
        } else if (id == R.id.action_transaction) {
            Intent myIntent = new Intent(getBaseContext(),
                    Transaction.class);
            startActivity(myIntent);
        } else if (id == R.id.action_transaction_details) {
            Intent myIntent = new Intent(getBaseContext(),
                    TransactionDetails.class);
            startActivity(myIntent);
        } else if (id == R.id.action_rates) {
            Intent myIntent = new Intent(getBaseContext(),
                    InterestRate.class);
            startActivity(myIntent);
        } else if (id == R.id.action_rates_details) {
            Intent myIntent = new Intent(getBaseContext(),
                    InterestRateDetails.class);
            startActivity(myIntent);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}

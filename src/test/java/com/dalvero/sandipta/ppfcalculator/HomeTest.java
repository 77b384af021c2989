/*
 * Drives the Home screen under Robolectric: the message before anything is configured, a full
 * year's schedule worked from saved settings and stored rows, an error for a rate that will not
 * parse, and the five menu destinations. Settings go into shared preferences and rows into
 * DBHelper after the activity is set up, and a pause then resume makes Home read them again, so
 * every figure is checked after a resume.
 */
package com.dalvero.sandipta.ppfcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads a view's current text as a String; the id must belong to a TextView or the cast
     * throws.
     */
    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNotConfiguredThenTheScheduleOnResume() {
        // setup() takes Home through create, start and resume while there are no settings or rows,
        // which is what gives the not-configured message.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        assertEquals("This application is not configured yet. Please go to the 'Settings' and 'Transaction' pages and fill them.",
                text(home, R.id.txtAmtMsg));

        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so these values are in place before the resume below reads
        // them.
        context.getSharedPreferences("ThePPFCalculator", Context.MODE_PRIVATE).edit()
                .putString("StartYear", "2014").putString("EndYear", "2015").putString("InterestRate", "12").commit();
        DBHelper db = new DBHelper(context);
        // 12,000 before the 6th of April; 6,000 after it counts from May on.
        db.insertTransaction("2014-04-01", "12000", "Deposit");
        db.insertTransaction("2014-04-20", "6000", "Deposit");
        // 6% from October on.
        db.insertInterest("2014-10-01", "6");
        // The data was added after setup, so without this resume Home would still show the first
        // message.
        controller.pause().resume();

        // April 120 + May-Sep 5 x 180 + Oct-Mar 6 x 90 = 1,560.
        assertEquals("Rs.18,000 ", text(home, R.id.txtAmt));
        // Worked from 12% a year and then 6%: 12,000 x 12 / 100 / 12 = 120 for April, 18,000 x 12
        // / 100 / 12 = 180 for each month from May to September, and 18,000 x 6 / 100 / 12 = 90
        // for each month from October to March.
        assertEquals("Rs.1,560 ", text(home, R.id.txtInt));
        assertEquals("Rs.19,560 ", text(home, R.id.txtTotal));
        ListView list = (ListView) home.findViewById(R.id.listPPF);
        ListAdapter rows = list.getAdapter();
        // Fourteen rows: the year header, twelve months from April to March, and a closing total.
        assertEquals(14, rows.getCount());
        assertEquals("2014-2015##", rows.getItem(0));
        // Each row joins month, balance and interest note with '#'; the header and total rows
        // leave the later parts empty.
        assertEquals("Apr-2014#Rs. 12,000#Interest for this month is Rs. 120", rows.getItem(1));
        assertEquals("Sep-2014#Rs. 18,000#Interest for this month is Rs. 180", rows.getItem(6));
        // October is the first month at the 6% rate, so the balance stays at 18,000 and the
        // month's interest halves.
        assertEquals("Oct-2014#Rs. 18,000#Interest for this month is Rs. 90", rows.getItem(7));
        assertEquals("Total interest so far is Rs. 1,560##", rows.getItem(13));
        // The rows are laid out on screen, the year header first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2014-2015", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void aRateThatIsNotANumberShowsAnErrorInsteadOfOldFigures() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        Context context = RuntimeEnvironment.getApplication();
        new DBHelper(context).insertTransaction("2014-04-01", "12000", "Deposit");
        // No settings are saved yet, but the stored deposit still gives an amount.
        controller.pause().resume();
        assertEquals("Rs.12,000 ", text(home, R.id.txtAmt));

        // The rate box takes numberDecimal input, so "." alone can be saved.
        context.getSharedPreferences("ThePPFCalculator", Context.MODE_PRIVATE).edit().putString("InterestRate", ".").commit();
        controller.pause().resume();
        // The parse error's own message is placed inside the text, and the amounts and list rows
        // from the previous resume are cleared rather than left showing.
        assertEquals("The schedule could not be worked out (For input string: \".\"). Please check the values on the 'Settings' and 'Transaction' pages.",
                text(home, R.id.txtAmtMsg));
        assertEquals("", text(home, R.id.txtAmt));
        assertEquals("", text(home, R.id.txtTotal));
        assertEquals(0, ((ListView) home.findViewById(R.id.listPPF)).getAdapter().getCount());
    }

    @Test
    public void menuOpensEachScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        int[] items = {R.id.action_settings, R.id.action_transaction, R.id.action_transaction_details,
                R.id.action_rates, R.id.action_rates_details};
        Class<?>[] screens = {Settings.class, Transaction.class, TransactionDetails.class,
                InterestRate.class, InterestRateDetails.class};
        // The two arrays pair by index: each menu item must start the screen at the same position.
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

/*
 * Checks the interest-rate screens against DBHelper: InterestRate adds a dated rate,
 * InterestRateDetails lists stored rates and opens one on a tap, and InterestRateUpdate shows,
 * changes and deletes that rate. The list screen is paused before each update screen runs and
 * resumed afterwards, because the list is rebuilt from the database only on resume.
 */
package com.dalvero.sandipta.ppfcalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterestRateTest {

    /**
     * JUnit makes a new test instance for each method, so this helper is opened afresh for each
     * test on the Robolectric application.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void addsADatedRateAndRefusesAnEmptyOne() {
        InterestRate screen = Robolectric.buildActivity(InterestRate.class).setup().get();
        // Saving with no rate typed is refused with a toast and writes nothing.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("All the fields are required.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.numberOfRowsINT());

        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(2016, 3, 1);
        ((EditText) screen.findViewById(R.id.txtIntRate)).setText("8.1");
        screen.findViewById(R.id.btnSave).performClick();
        // DatePicker months count from 0, so month 3 is April; both arrays start with a "0" entry
        // ahead of the stored rate.
        assertArrayEquals(new String[]{"0", "2016-04-01"}, db.getAllRateDates());
        assertArrayEquals(new String[]{"0", "8.1"}, db.getAllIntRates());
        // A successful save closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailsOpenARateToEditAndDeleteIt() {
        ActivityController<InterestRateDetails> controller = Robolectric.buildActivity(InterestRateDetails.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.listPPF);
        assertEquals(0, list.getAdapter().getCount());

        db.insertInterest("2016-04-01", "8.1");
        db.insertInterest("2015-04-01", "8.7");
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
        // Rows are sorted by date, so the 2015 rate, inserted second and so given id 2, comes
        // first; split on '#' the row gives date, rate, an empty part and the id.
        assertEquals("On 01-04-2015#8.7%##2#", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InterestRateUpdate.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        // The extras carry the displayed text with its "On " prefix and "%" suffix; the update
        // screen turns them back into a picker date and a bare number.
        assertEquals("On 01-04-2015", opened.getStringExtra("date"));
        assertEquals("8.7%", opened.getStringExtra("rate"));

        controller.pause();
        InterestRateUpdate update = Robolectric.buildActivity(InterestRateUpdate.class, opened).setup().get();
        DatePicker picker = (DatePicker) update.findViewById(R.id.datePicker);
        assertEquals(2015, picker.getYear());
        assertEquals(3, picker.getMonth());
        assertEquals(1, picker.getDayOfMonth());
        EditText rate = (EditText) update.findViewById(R.id.txtIntRate);
        assertEquals("8.7", rate.getText().toString());
        picker.updateDate(2017, 0, 15);
        rate.setText("7.8");
        update.findViewById(R.id.btnSave).performClick();
        assertTrue(update.isFinishing());
        controller.resume();
        // The edited rate now dates from 2017, so it sorts after the 2016 rate and moves to index
        // 1, still with id 2.
        assertEquals("On 15-01-2017#7.8%##2#", list.getAdapter().getItem(1));

        controller.pause();
        update = Robolectric.buildActivity(InterestRateUpdate.class, opened).setup().get();
        update.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work queued by the dialog click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
        controller.resume();
        assertEquals(1, list.getAdapter().getCount());
        // Only id 2 was deleted, so the 2016 rate with id 1 remains.
        assertEquals("On 01-04-2016#8.1%##1#", list.getAdapter().getItem(0));
    }
}

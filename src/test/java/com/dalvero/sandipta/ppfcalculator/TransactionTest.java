/*
 * Checks the transaction screens against DBHelper: Transaction adds a deposit or withdrawal and
 * stays open for the next one, TransactionUpdate shows an opened row and saves or deletes it, and
 * TransactionDetails lists rows and opens one on a tap. Update screens are started with an Intent
 * built the way the details list builds it, carrying id, date, amount and type as displayed text.
 * Row ids are checked, so each test relies on a database that starts empty.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    /**
     * A new test instance for each method opens its own helper on the Robolectric application.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds the Intent a details row would send: the id plus the display forms of date ("On
     * dd-MM-yyyy"), amount ("Rs. 1,500") and type.
     */
    private static Intent openRow(String id, String date, String amt, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), TransactionUpdate.class)
                .putExtra("id", id).putExtra("date", date).putExtra("amt", amt).putExtra("type", type);
    }

    @Test
    public void addsAWithdrawalAsNegativeAndStaysOpen() {
        Transaction screen = Robolectric.buildActivity(Transaction.class).setup().get();
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(2015, 3, 5);
        ((EditText) screen.findViewById(R.id.txtTranAmt)).setText("5000");
        ((Spinner) screen.findViewById(R.id.spType)).setSelection(1);
        // Spinner position 1 is Withdrawal; DatePicker month 3 is April, as months count from 0.
        screen.findViewById(R.id.btnSave).performClick();

        assertArrayEquals(new String[]{"2015-04-05"}, db.getAllTransactionDates());
        // A withdrawal is stored with a minus sign, while the listed row shows the amount without
        // it and the description "You Withdrawal".
        assertArrayEquals(new String[]{"-5000"}, db.getAllTransactionAmounts());
        assertArrayEquals(new String[]{"On 05-04-2015#Rs. 5,000#You Withdrawal#1#Withdrawal"}, db.getAllTransaction());
        // Unlike the rate and settings screens, a saved transaction leaves this screen open for
        // another entry.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.txtTranAmt)).setText("");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("All the fields are required.", ShadowToast.getTextOfLatestToast());
        // An empty amount is refused with a toast and adds no row.
        assertEquals(1, db.numberOfRows());
    }

    @Test
    public void updateShowsTheRowAndSavesChanges() {
        db.insertTransaction("2015-04-05", "1500", "Deposit");
        TransactionUpdate screen = Robolectric.buildActivity(TransactionUpdate.class,
                openRow("1", "On 05-04-2015", "Rs. 1,500", "Deposit")).setup().get();
        DatePicker picker = (DatePicker) screen.findViewById(R.id.datePicker);
        assertEquals(2015, picker.getYear());
        assertEquals(3, picker.getMonth());
        assertEquals(5, picker.getDayOfMonth());
        EditText amount = (EditText) screen.findViewById(R.id.txtIntRate);
        // The amount field has the id txtIntRate; it gets the bare number taken from "Rs. 1,500".
        assertEquals("1500", amount.getText().toString());
        Spinner type = (Spinner) screen.findViewById(R.id.spType);
        assertEquals("Deposit", type.getSelectedItem());

        picker.updateDate(2016, 11, 20);
        amount.setText("2000");
        type.setSelection(1);
        screen.findViewById(R.id.btnSave).performClick();

        // The row keeps id 1, while date, amount, type and the description built from the type all
        // change.
        assertArrayEquals(new String[]{"On 20-12-2016#Rs. 2,000#You Withdrawal#1#Withdrawal"}, db.getAllTransaction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteRemovesTheRowOnlyAfterYes() {
        db.insertTransaction("2015-04-05", "1500", "Deposit");
        TransactionUpdate screen = Robolectric.buildActivity(TransactionUpdate.class,
                openRow("1", "On 05-04-2015", "Rs. 1,500", "Deposit")).setup().get();

        screen.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets work queued by the dialog click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.numberOfRows());
        // No keeps both the row and the screen.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.numberOfRows());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailsListRowsOpensOneAndFollowsAnEdit() {
        ActivityController<TransactionDetails> controller = Robolectric.buildActivity(TransactionDetails.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.listPPF);
        assertEquals(0, list.getAdapter().getCount());

        db.insertTransaction("2015-06-10", "2500", "Deposit");
        // This insert gets id 2, but its earlier date puts it first in the list.
        db.insertTransaction("2015-04-05", "1500", "Withdrawal");
        controller.pause().resume();
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // Split on '#', this row yields date, amount, description, id and type, the five parts the
        // item click reads.
        assertEquals("On 05-04-2015#Rs. 1,500#You Withdrawal#2#Withdrawal", rows.getItem(0));

        // Position 1 is the June row with id 1.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TransactionUpdate.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));
        assertEquals("On 10-06-2015", opened.getStringExtra("date"));
        assertEquals("Rs. 2,500", opened.getStringExtra("amt"));
        assertEquals("Deposit", opened.getStringExtra("type"));

        controller.pause();
        TransactionUpdate update = Robolectric.buildActivity(TransactionUpdate.class, opened).setup().get();
        ((EditText) update.findViewById(R.id.txtIntRate)).setText("3000");
        update.findViewById(R.id.btnSave).performClick();
        // Resuming the paused list reloads it from the database, so the new amount shows while the
        // date and type stay as opened.
        controller.resume();
        assertEquals("On 10-06-2015#Rs. 3,000#You Deposit#1#Deposit", list.getAdapter().getItem(1));
    }
}

/*
 * Checks the Settings screen: the default values it shows, that Save writes the fields to the
 * "ThePPFCalculator" shared preferences and closes, that a blank field blocks the whole save, and
 * that Cancel closes.
 */
package com.dalvero.sandipta.ppfcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Replaces the text of the EditText with this id on the Settings screen.
     */
    private static void type(Settings settings, int id, String value) {
        ((EditText) settings.findViewById(id)).setText(value);
    }

    @Test
    public void showsDefaultsAndSavesTheFields() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("2014", ((EditText) settings.findViewById(R.id.txtStartYear)).getText().toString());
        assertEquals("2029", ((EditText) settings.findViewById(R.id.txtEndYear)).getText().toString());
        assertEquals("5", ((EditText) settings.findViewById(R.id.txtInterestDay)).getText().toString());
        assertEquals("8.7", ((EditText) settings.findViewById(R.id.txtInterestRate)).getText().toString());
        assertEquals("1234", ((EditText) settings.findViewById(R.id.txtPin)).getText().toString());

        type(settings, R.id.txtStartYear, "2015");
        type(settings, R.id.txtInterestRate, "7.9");
        settings.findViewById(R.id.btnSave).performClick();

        SharedPreferences prefs = settings.getSharedPreferences("ThePPFCalculator", Context.MODE_PRIVATE);
        assertEquals("2015", prefs.getString("StartYear", null));
        // EndYear was not retyped, so the saved value is the default it showed.
        assertEquals("2029", prefs.getString("EndYear", null));
        assertEquals("7.9", prefs.getString("InterestRate", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void refusesAnEmptyFieldAndCancelCloses() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        type(settings, R.id.txtStartYear, "2016");
        // A PIN of a single space counts as empty, so blanks alone do not pass.
        type(settings, R.id.txtPin, " ");
        settings.findViewById(R.id.btnSave).performClick();

        assertEquals("All the fields are required.", ShadowToast.getTextOfLatestToast());
        // Nothing is written, not even the start year changed before Save.
        assertFalse(settings.getSharedPreferences("ThePPFCalculator", Context.MODE_PRIVATE).contains("StartYear"));
        // A refused save leaves the screen open.
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.btnCancel).performClick();
        // Cancel closes the screen even while a field is still invalid.
        assertTrue(settings.isFinishing());
    }
}

/*
 * Drives MainActivity under Robolectric as a user would. open taps a drawer row, pick chooses a
 * dropdown entry, and convert types a value and presses Convert. The checks then read the result
 * views, the input's error, text colours, the keyboard state and the clipboard. Each test gets a
 * freshly set-up activity in start, which stop closes, so no state carries between tests. The main
 * looper is idled after each action so that fragment transactions and posted work finish before an
 * assertion reads the screen.
 */
package com.uwemo.scientificconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uwemo.scientificconverter.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each converter reached as the app reaches it: MainActivity's drawer, then the converter's own screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through creation to resume, so onCreate has already shown
        // section 1 when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.close();
    }

    private void open(int section) {
        ListView sections = activity.findViewById(R.id.drawer_list);
        // The row index is section - 1, matching MainActivity's offset. A null view is enough
        // because its click listener uses only the position; idling then runs the committed
        // replace.
        sections.performItemClick(null, section - 1, section - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int dropdownId, int position) {
        AutoCompleteTextView dropdown = activity.findViewById(dropdownId);
        // A list selection only takes effect while the dropdown shows, and each idle lets the
        // popup settle; performCompletion then copies the selected entry into the field.
        dropdown.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        dropdown.setListSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        dropdown.performCompletion();
    }

    /** Types the value into the focused input with the keyboard up, and presses Convert. */
    private void convert(String value) {
        EditText input = activity.findViewById(R.id.input);
        input.setText(value);
        input.requestFocus();
        shadowOf(activity).setCurrentFocus(input);
        // Showing the keyboard first gives assertConverts something to check: its last assertion
        // requires Convert to have hidden it.
        keyboard().showSoftInput(input, 0);
        activity.findViewById(R.id.btnConvert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    /**
     * Checks the title first, then the conversion. For density, 1 grain per UK gallon is expected
     * as 3.785411784 / 4.54609, about 0.8327 grains per US gallon.
     */
    private void assertConverts(String title, String value, double expected) {
        assertEquals(title, activity.getTitle().toString());
        convert(value);
        double exact = Double.parseDouble(text(R.id.resultExact));
        // The tolerance scales with expected, so 1000.669 allows about 0.1 either way; an expected
        // 0 would allow no difference at all.
        assertEquals(expected, exact, Math.abs(expected) * 1e-4);
        // 0.005 is half a hundredth, so the rounded text must agree with the exact value to two
        // decimal places.
        assertEquals(exact, Double.parseDouble(text(R.id.resultRounded)), 0.005);
        int black = activity.getColor(R.color.black);
        assertEquals(black, view(R.id.resultExact).getCurrentTextColor());
        assertEquals(black, view(R.id.resultRounded).getCurrentTextColor());
        assertFalse(shadowOf(keyboard()).isSoftInputVisible());
    }

    @Test
    public void areaOpensFirstAndConvertsAcresToAres() {
        assertConverts("Area", "1", 40.468564224);
    }

    @Test
    public void dataSizeConvertsBitsToNibbles() {
        open(2);
        assertConverts("Data size", "8", 2);
    }

    @Test
    public void densityConvertsGrainsPerUkGallonToGrainsPerUsGallon() {
        open(3);
        assertConverts("Density", "1", 3.785411784 / 4.54609);
    }

    @Test
    public void energyConvertsItBtuToThermochemicalBtu() {
        open(4);
        assertConverts("Energy", "1000", 1000.669);
    }

    @Test
    public void forceConvertsDynesToKilogramsForce() {
        open(5);
        assertConverts("Force", "980665", 1);
    }

    @Test
    public void lengthConvertsEllsToInches() {
        open(6);
        // Positions count from 0, so 5 is the sixth from-unit; the text check confirms that
        // position 11 of the to list landed on Inches.
        pick(R.id.fromUnit, 5);
        pick(R.id.toUnit, 11);
        assertEquals("Inches", text(R.id.toUnit));
        assertConverts("Length", "1", 45);
    }

    @Test
    public void massConvertsCaratsToGrains() {
        open(7);
        assertConverts("Mass", "1", 200 / 64.79891);
    }

    @Test
    public void powerConvertsBtuPerHourToBtuPerMinute() {
        open(8);
        assertConverts("Power", "60", 1);
    }

    @Test
    public void pressureConvertsPoundalsPerSquareFootToPascals() {
        open(9);
        pick(R.id.fromUnit, 23);
        pick(R.id.toUnit, 20);
        assertEquals("Pascals (Pa)", text(R.id.toUnit));
        assertConverts("Pressure", "1", 0.138254954376 / 0.09290304);
    }

    @Test
    public void speedConvertsCentimetersPerMinuteToPerSecond() {
        open(10);
        assertConverts("Speed", "60", 1);
    }

    @Test
    public void temperatureConvertsCelsiusToFahrenheit() {
        open(11);
        assertConverts("Temperature", "100", 212);
    }

    @Test
    public void volumeConvertsOilBarrelsToUkBushels() {
        open(12);
        assertConverts("Volume", "1", 158.987294928 / 36.36872);
    }

    @Test
    public void temperatureTakesANegativeValue() {
        open(11);
        assertConverts("Temperature", "-40", -40);
        assertNull(((EditText) activity.findViewById(R.id.input)).getError());
    }

    @Test
    public void everyConverterRefusesAnEmptyOrUnreadableValueAndAllButTemperatureZero() {
        // All twelve sections run in one activity, each open replacing the previous converter.
        // Section 11 expects its own empty-field message and skips the zero check.
        for (int section = 1; section <= 12; section++) {
            open(section);
            String placeholder = text(R.id.toUnit);
            EditText input = activity.findViewById(R.id.input);
            convert("");
            int emptyMessage = section == 11 ? R.string.enter_temperature : R.string.empty_field_message;
            assertEquals(activity.getString(emptyMessage), String.valueOf(input.getError()));
            convert(".");
            assertEquals(activity.getString(R.string.invalid_number_message), String.valueOf(input.getError()));
            if (section != 11) {
                convert("0");
                assertEquals(activity.getString(R.string.value_less_than_zero_message), String.valueOf(input.getError()));
            }
            // Both results must still show the to-unit text captured at open, so none of the
            // refused values may have written a result.
            assertEquals(placeholder, text(R.id.resultExact));
            assertEquals(placeholder, text(R.id.resultRounded));
        }
    }

    @Test
    public void everyConverterRoundsALargeResultToItself() {
        for (int section = 1; section <= 12; section++) {
            open(section);
            // A 1e30 input checks that rounding keeps a large result: the rounded text must match
            // the exact one within exact * 1e-12.
            convert("1000000000000000000000000000000");
            double exact = Double.parseDouble(text(R.id.resultExact));
            assertEquals(exact, Double.parseDouble(text(R.id.resultRounded)), exact * 1e-12);
        }
    }

    @Test
    public void everyConverterShowsAPickedToUnitInGreyInBothResults() {
        int grey = activity.getColor(R.color.light_gray);
        for (int section = 1; section <= 12; section++) {
            open(section);
            convert("1");
            // Picking a to-unit after a conversion must reset both results to that unit's name in
            // light grey, dropping the converted value.
            pick(R.id.toUnit, 2);
            String unit = text(R.id.toUnit);
            assertEquals(unit, text(R.id.resultExact));
            assertEquals(unit, text(R.id.resultRounded));
            assertEquals(grey, view(R.id.resultExact).getCurrentTextColor());
            assertEquals(grey, view(R.id.resultRounded).getCurrentTextColor());
        }
    }

    @Test
    public void everyConverterCopiesEitherResult() {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        for (int section = 1; section <= 12; section++) {
            open(section);
            convert("3");
            activity.findViewById(R.id.copyExact).performClick();
            assertEquals(text(R.id.resultExact), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // Each copy replaces the primary clip, so the second check sees only the rounded text.
            activity.findViewById(R.id.copyRounded).performClick();
            assertEquals(text(R.id.resultRounded), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}

/*
 * Tests two binding adapters: setTimeFormat labels tomorrow by name followed by the time pattern
 * and prints other dates with the fallback pattern, and setText hides an emptied TextView while
 * leaving an EditText shown.
 */
package de.cyreno.android.common.ui.binding;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomBindingAdapterTest {
    @Test
    public void timeFormatNamesNearDaysAndFallsBackToThePatternForOthers() {
        final TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Fixing the time at noon makes the expected text independent of when the test runs: 12:00
        // after the suffix.
        final DateTime tomorrowNoon = new DateTime().plusDays(1).withTime(12, 0, 0, 0);
        CustomBindingAdapter.setTimeFormat(view, tomorrowNoon, ", HH:mm", "dd.MM.");
        assertEquals("Tomorrow, 12:00", view.getText().toString());
        // on the day that the clocks go forward (23 hours, in the tests' zone Europe/Berlin) the next day is still tomorrow
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2027, 3, 28, 10, 0).getMillis());
        // The finally restores the system clock, so the five-day case below and other tests see
        // real time.
        try {
            CustomBindingAdapter.setTimeFormat(view, new DateTime(2027, 3, 29, 12, 0), ", HH:mm", "dd.MM.");
            assertEquals("Tomorrow, 12:00", view.getText().toString());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }

        final DateTime later = new DateTime().plusDays(5).withTime(12, 0, 0, 0);
        CustomBindingAdapter.setTimeFormat(view, later, "", "dd.MM.");
        // With an empty suffix only the date pattern shows; five days out gets no day name.
        assertEquals(later.toString("dd.MM."), view.getText().toString());
    }

    @Test
    public void emptyTextHidesATextViewButNotAnEditText() {
        final TextView text = new TextView(RuntimeEnvironment.getApplication());
        final EditText edit = new EditText(RuntimeEnvironment.getApplication());
        CustomBindingAdapter.setText(text, "");
        // Same call and value for both; EditText extends TextView, so only the subtype tells the
        // two outcomes apart.
        CustomBindingAdapter.setText(edit, "");
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
    }
}

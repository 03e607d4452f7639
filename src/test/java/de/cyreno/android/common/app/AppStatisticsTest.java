/*
 * Checks how AppStatistics counts its own construction, which stands for one app start. Every
 * instance adds a start, but a usage day is added only when the day differs from the last one
 * counted. startAt fixes the Joda clock before each construction, and the counts persist in shared
 * preferences between instances. After each test, restoreClock puts back the system clock and the
 * default zone, so the fixed time does not leak into other tests.
 */
package de.cyreno.android.common.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** App starts and usage days as each app start (a new AppStatistics) counts them. */
@RunWith(RobolectricTestRunner.class)
// the plain Application: the app's own start would count one more start
@Config(application = android.app.Application.class)
public class AppStatisticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The zone is kept so that restoreClock can undo the default-zone change made by the
     * daylight-saving test.
     */
    private final DateTimeZone zone = DateTimeZone.getDefault();

    @After
    public void restoreClock() {
        DateTimeUtils.setCurrentMillisSystem();
        DateTimeZone.setDefault(zone);
    }

    private AppStatistics startAt(final DateTime time) {
        // Fixing Joda's current time before constructing makes the start count as happening at
        // that moment.
        DateTimeUtils.setCurrentMillisFixed(time.getMillis());
        return new AppStatistics(context);
    }

    @Test
    public void countsEveryStartButEachDayOnce() {
        startAt(new DateTime(2026, 6, 1, 9, 0));
        AppStatistics stats = startAt(new DateTime(2026, 6, 1, 18, 0));
        // Two starts on the same day count as two starts but one usage day.
        assertEquals(2, stats.getPreferences().getInt("currentAppStarts", -1));
        assertEquals(2, stats.getCurrentAppVersionStarts());
        assertEquals(1, stats.getCurrentUsageDays());

        stats = startAt(new DateTime(2026, 6, 2, 7, 0));
        assertEquals(3, stats.getPreferences().getInt("currentAppStarts", -1));
        assertEquals(2, stats.getCurrentUsageDays());
        assertEquals(2, stats.getCurrentVersionUsageDays());
    }

    @Test
    public void theDayAfterTheClocksGoForwardIsANewDay() {
        // In Berlin the clocks go forward that night, so the day is 23 hours long. The next
        // morning must still count as a second usage day.
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Berlin"));
        startAt(new DateTime(2026, 3, 29, 12, 0));
        assertEquals(2, startAt(new DateTime(2026, 3, 30, 8, 0)).getCurrentUsageDays());
    }

    @Test
    public void aNewAppVersionStartsItsCountsAgain() {
        startAt(new DateTime(2026, 6, 1, 9, 0));
        // Storing a different version makes the next start look like the first of a new version.
        // The version counts restart at one, while the overall start count keeps going.
        context.getSharedPreferences("StatisticsStore", Context.MODE_PRIVATE).edit().putInt("currentAppVersion", 99).apply();
        AppStatistics stats = startAt(new DateTime(2026, 6, 1, 10, 0));
        assertEquals(1, stats.getCurrentAppVersionStarts());
        assertEquals(1, stats.getCurrentVersionUsageDays());
        assertEquals(2, stats.getPreferences().getInt("currentAppStarts", -1));
    }
}

/*
 * Formats Joda DateTime values in the device's default time zone and names a date relative to the
 * current day from string resources.
 */
package de.cyreno.android.common.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.em2016.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateUtil {
    @NonNull
    public static DateTimeFormatter getLocalFormatter(@NonNull final String pattern) {
        return DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.getDefault());
    }

    public static String getRelativeDayName(final Context context, final DateTime dateTime) {
        // Both ends move to the start of their day, so only calendar days count; yesterday 23:00
        // and today 01:00 are one day apart.
        final DateTime today = new DateTime().withTimeAtStartOfDay();
        final DateTime localDate = dateTime.withTimeAtStartOfDay();

        final boolean pastDay = today.isBefore(localDate);
        final Interval interval;
        // The interval always runs from the earlier day to the later, since a Joda Interval cannot
        // end before it starts.
        if (pastDay) interval = new Interval(today, localDate);
        else interval = new Interval(localDate, today);

        final int daysBetween = Days.daysIn(interval).getDays();
        // A date one day after today gives the tomorrow string, one day before gives yesterday,
        // and two or more days give null.
        switch (daysBetween) {
            case 0: return context.getString(R.string.time_today);
            case 1: return pastDay ? context.getString(R.string.time_tomorrow) : context.getString(R.string.time_yesterday);
            default: return null;
        }
    }

    @NonNull
    public static String toLocalString(@NonNull final String pattern, @NonNull final DateTime broadcast) {
        return broadcast.toString(getLocalFormatter(pattern));
    }
}

/*
 * Callback that sets an activity's title to the day of a stored date, so the schedule title can
 * follow the list's scrolling.
 */
package de.cyreno.android.common.soccer.schedule;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.android.common.soccer.data.GameStreamDelegateTitleSupplier;

import java8.util.Optional;
import java8.util.function.Consumer;

import org.joda.time.DateTime;

/**
 * Sets the title of the given activity from the stored date.
 */
public final class SoccerScheduleFragment$$ExternalSyntheticLambda3 implements Consumer {
    public final SoccerScheduleFragment fragment;
    public final DateTime date;

    public SoccerScheduleFragment$$ExternalSyntheticLambda3(SoccerScheduleFragment fragment, DateTime date) {
        this.fragment = fragment;
        this.date = date;
    }

    @Override
    public final void accept(Object obj) {
        Activity activity = (FragmentActivity) obj;
        // Uses DateUtil's relative day name; only if that returns null does Optional fall back to
        // GameStreamDelegateTitleSupplier(1, date). A null date makes Optional.of throw a
        // NullPointerException.
        activity.setTitle((CharSequence) Optional.of(this.date).map(day -> DateUtil.getRelativeDayName(fragment.requireContext(), day)).orElseGet(() -> (String) new GameStreamDelegateTitleSupplier(1, this.date).get()));
    }
}

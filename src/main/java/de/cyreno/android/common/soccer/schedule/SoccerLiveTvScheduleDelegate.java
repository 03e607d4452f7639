package de.cyreno.android.common.soccer.schedule;

import android.content.Context;

/**
 * Delegate of the live TV schedule: the schedule's loading and paging, for the list of games that
 * {@link SoccerLiveTvScheduleAdapter} keeps.
 */
public class SoccerLiveTvScheduleDelegate extends SoccerScheduleDelegate {

    public SoccerLiveTvScheduleDelegate(Context context) {
        super(context);
    }
}

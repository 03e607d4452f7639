package de.cyreno.android.common.soccer.schedule;

import de.cyreno.android.api.models.Channel;

import java8.util.function.Function;

/**
 * Maps a channel to its live TV information.
 */
public final class SoccerLiveTvScheduleAdapter$$ExternalSyntheticLambda0 implements Function {
    /**
     * Unchecked cast: an element that is not a Channel throws ClassCastException.
     */
    @Override
    public final Object apply(Object channel) {
        return ((Channel) channel).getLivetv();
    }
}

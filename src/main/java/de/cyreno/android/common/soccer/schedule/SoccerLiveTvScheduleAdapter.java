/*
 * Narrows the base schedule's game stream to games that are running or start later than now, and
 * that at least one of their TV streams carries on a channel marked as live TV.
 */
package de.cyreno.android.common.soccer.schedule;

import androidx.lifecycle.LifecycleOwner;

import de.cyreno.android.api.models.SoccerGame;

import java.util.Collection;

import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

public final class SoccerLiveTvScheduleAdapter extends SoccerScheduleAdapter {

    protected SoccerLiveTvScheduleAdapter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public final Stream<SoccerGame> createGameStream(Collection<SoccerGame> games) {
        // Taken once so that every game is compared against the same instant.
        final DateTime now = new DateTime();
        // A game without any TV stream is dropped, because anyMatch on an empty stream is false; a
        // null live TV flag also fails Boolean.TRUE::equals.
        return super.createGameStream(games)
                // running or still to come
                .filter(game -> game.isRunning() || game.getStarttime().isAfter(now))
                // on a channel that streams live in the app
                .filter(game -> StreamSupport.stream(tvData.getTvStreams(game)).map(stream -> stream.channel)
                        .map(new SoccerLiveTvScheduleAdapter$$ExternalSyntheticLambda0()).anyMatch(Boolean.TRUE::equals));
    }

}

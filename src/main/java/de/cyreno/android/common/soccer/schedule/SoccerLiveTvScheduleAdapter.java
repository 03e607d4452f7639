package de.cyreno.android.common.soccer.schedule;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.search.SearchBar$$ExternalSyntheticLambda1;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.soccer.news.GameNewsLoader$$ExternalSyntheticLambda2;

import java.util.Collection;

import java8.util.stream.Stream;

import org.joda.time.DateTime;

/**
 * Schedule adapter that keeps only the games passing two extra filters on top of the base stream.
 */
public final class SoccerLiveTvScheduleAdapter extends SoccerScheduleAdapter {

    protected SoccerLiveTvScheduleAdapter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public final Stream<SoccerGame> createGameStream(Collection<SoccerGame> games) {
        // One timestamp per call, so every game in this stream is compared against the same
        // moment.
        final DateTime now = new DateTime();
        return super.createGameStream(games)
                .filter(new GameNewsLoader$$ExternalSyntheticLambda2(3, now))
                .filter(new SearchBar$$ExternalSyntheticLambda1(this));
    }

}

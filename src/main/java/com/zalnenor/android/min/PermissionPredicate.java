/*
 * Behaviour depends on the target and classId. With classId 0, test checks that the permission in
 * entry[1] is granted to the provider's context; with any other classId, it matches a map entry's
 * key against a target string. apply stores loaded teams and games on a gameday fragment and
 * updates its gameday range and paging flags.
 */
package com.zalnenor.android.min;

import androidx.core.content.ContextCompat;

import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;
import de.cyreno.android.common.soccer.data.SoccerTvDataGamedayFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import java8.util.IntSummaryStatistics;
import java8.util.function.BiFunction;
import java8.util.function.Predicate;
import java8.util.stream.StreamSupport;

public final class PermissionPredicate implements Combiner, Predicate, BiFunction {

    public final int classId;
    public final Object target;

    public PermissionPredicate(final int classId, final Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final Object apply(final Object t, final Object u) {
        final CompetitionGamedayFragment fragment = (CompetitionGamedayFragment) target;
        final Map map = (Map) t;
        final Collection collection = (Collection) u;
        fragment.teams = map;
        fragment.games = new ArrayList<>(collection);
        final int initialGameday = fragment.initialGameday;
        // A positive initial gameday pins both bounds to it. Otherwise the bounds come from the
        // games' minimum and maximum, and with no games they keep their previous values. Example:
        // games on gamedays 3 to 5 set the bounds to 3 and 5.
        if (initialGameday > 0) {
            fragment.lowestGameday = initialGameday;
            fragment.largestGameday = initialGameday;
        } else if (!collection.isEmpty()) {
            final IntSummaryStatistics statistics = StreamSupport.stream(collection)
                    .mapToInt(new SoccerTvDataGamedayFunction()).summaryStatistics();
            fragment.lowestGameday = statistics.getMin();
            fragment.largestGameday = statistics.getMax();
        }
        // These flags are only ever set to true here: a lowest gameday of 1 marks the start
        // complete, and a largest gameday equal to the competition's gameday count marks the end
        // complete.
        if (fragment.lowestGameday == 1) {
            fragment.paginate.startDataComplete = true;
        }
        if (fragment.largestGameday == fragment.competition.getGamedayCount()) {
            fragment.paginate.endDataComplete = true;
        }
        return collection;
    }

    @Override
    public final boolean test(final Object t) {
        switch (classId) {
            case 0: {
                final DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) target;
                final String[] entry = (String[]) t;
                return ContextCompat.checkSelfPermission(deviceInfoProvider.appContext, entry[1]) == 0;
            }
            default: {
                final String s = (String) target;

                final Map.Entry entry = (Map.Entry) t;
                return ((String) entry.getKey()).equals(s);
            }
        }
    }
}

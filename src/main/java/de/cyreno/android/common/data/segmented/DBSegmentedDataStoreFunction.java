/*
 * Function that dispatches on kind to one of three targets. Kind 0 converts a database model
 * through the store, kind 1 loads TV data for the fragment's competition on a given DateTime, and
 * any other kind fetches a single broadcast by its String id.
 */
package de.cyreno.android.common.data.segmented;

import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;

import java.util.Collections;

import java8.util.function.Function;

import org.joda.time.DateTime;

public final class DBSegmentedDataStoreFunction implements Function {
    public final int kind;
    public final Object target;

    public DBSegmentedDataStoreFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((DBSegmentedDataStore) this.target).dbModelToDataModel(obj);
            case 1:
                CompetitionGamedayFragment competitionGamedayFragment = (CompetitionGamedayFragment) this.target;
                DateTime dateTime = (DateTime) obj;
                // The competition id is wrapped in a one-element set, so the loader is asked for
                // exactly that competition on that date.
                return competitionGamedayFragment.tvDataLoader.loadTvData(Collections.singleton(Integer.valueOf(competitionGamedayFragment.getCompetition().getId())), dateTime);
            default:
                return ((BroadcastsLoader) this.target).getSingleBroadcast((String) obj);
        }
    }
}

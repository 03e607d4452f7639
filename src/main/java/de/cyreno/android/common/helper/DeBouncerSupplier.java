/*
 * Supplies a value chosen by the kind field. Kind 0 takes a snapshot of a DeBouncer's collected
 * data and empties it. Any other kind starts loading the gameday after the largest one a
 * CompetitionGamedayFragment holds.
 */
package de.cyreno.android.common.helper;

import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;
import de.cyreno.android.common.soccer.competitions.GamesFetchFunction;
import de.cyreno.android.common.soccer.competitions.TvDataLoadFunction;

import java.util.HashSet;

import java8.util.function.Supplier;

// Kind 0 drains the data collected by a DeBouncer, any other kind loads the next gameday of a fragment.
public final class DeBouncerSupplier implements Supplier {
    public final int kind;
    public final Object target;

    public DeBouncerSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                DeBouncer deBouncer = (DeBouncer) this.target;
                // Copy and clear happen under one lock, so no item added meanwhile is lost between
                // them or returned twice.
                synchronized (deBouncer.collectedData) {
                    HashSet collected = new HashSet<>(deBouncer.collectedData);
                    deBouncer.collectedData.clear();
                    return collected;
                }
            default:
                CompetitionGamedayFragment competitionGamedayFragment = (CompetitionGamedayFragment) this.target;
                // For example, a largest gameday of 5 loads gameday 6, chained after the
                // fragment's initial load.
                int i = competitionGamedayFragment.getLargestGameday() + 1;
                return competitionGamedayFragment.initialDataLoad.thenCompose(new GamesFetchFunction(competitionGamedayFragment, i)).thenCompose(new TvDataLoadFunction(competitionGamedayFragment, i));
        }
    }
}

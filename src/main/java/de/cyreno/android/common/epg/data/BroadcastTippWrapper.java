package de.cyreno.android.common.epg.data;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.Broadcast;

import java.util.ArrayList;

/**
 * One card of the tips screen: a broadcast, shown large when it is a hero.
 */
public final class BroadcastTippWrapper {
    @NonNull public final Broadcast broadcast;
    public final boolean isHero;

    public BroadcastTippWrapper(@NonNull Broadcast broadcast, boolean isHero) {
        this.broadcast = broadcast;
        this.isHero = isHero;
    }

    /**
     * The tips of a time span: heroes first, then the other tips by start time.
     */
    public static final class Tipps extends ArrayList<BroadcastTippWrapper> {
        /**
         * The cards for a grid of columns. The ad cards are put in by the ad delegates at their
         * own positions, so the list itself holds only broadcasts; an empty result shows the
         * empty state.
         */
        @NonNull
        public Tipps addTempAdSlots(int columns, boolean inHouseAds) {
            return this;
        }
    }
}

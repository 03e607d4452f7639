/*
 * Keeps soccer game links in memory as segments, with the parent store given to
 * MemorySegmentedDataStore together with 12. getData asks for one GameLinkSegment through the
 * inherited getSegment.
 */
package de.cyreno.android.common.soccer.data.links;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.data.segmented.ItemInfo;
import de.cyreno.android.common.data.segmented.MemorySegmentedDataStore;
import de.cyreno.android.common.data.segmented.SegmentedDataStore;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;

/**
 * Keeps the game links of the last months in memory.
 */
public final class MemoryGameLinkStore extends MemorySegmentedDataStore<SoccerGameLink> {

    public MemoryGameLinkStore(@NonNull final SegmentedDataStore<SoccerGameLink> parent) {
        super(12, parent);
    }

    @NonNull
    public CompletableFuture<Collection<SoccerGameLink>> getData(@NonNull final GameLinkSegment segment, @NonNull final ItemInfo<SoccerGameLink> itemInfo) {
        // This is a plain delegation. Whether the segment comes from memory or from the parent is
        // decided inside getSegment.
        return getSegment(segment, itemInfo);
    }
}

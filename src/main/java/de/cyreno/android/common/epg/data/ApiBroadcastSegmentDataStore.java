/*
 * Fetches broadcasts from the API as the network level of a chain of segmented stores. A segment
 * request becomes the API call for one channel's day. A single broadcast falls back to the parent
 * store when the API call fails, so another store can still answer.
 */
package de.cyreno.android.common.epg.data;

import androidx.annotation.NonNull;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.data.segmented.ItemInfo;
import de.cyreno.android.common.data.segmented.SegmentInfo;
import de.cyreno.android.common.data.segmented.SegmentedDataStore;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;

/**
 * Loads broadcast segments (a channel's broadcasts on a day) and single broadcasts from the API;
 * an item the API can't give comes from the parent.
 */
public final class ApiBroadcastSegmentDataStore implements SegmentedDataStore<Broadcast> {
    @NonNull public final SegmentedDataStore<Broadcast> parent;
    @NonNull public final CyrenoApi service;

    public ApiBroadcastSegmentDataStore(@NonNull final SegmentedDataStore<Broadcast> parent, @NonNull final CyrenoApi service) {
        this.parent = parent;
        this.service = service;
    }

    @NonNull
    @Override
    public CompletableFuture<Collection<Broadcast>> getSegment(@NonNull final SegmentInfo segmentInfo, @NonNull final ItemInfo<Broadcast> itemInfo) {
        // Only BroadcastSegmentInfo is accepted; any other SegmentInfo fails here with a
        // ClassCastException before a request is made.
        final BroadcastSegmentInfo info = (BroadcastSegmentInfo) segmentInfo;
        return service.getBroadcasts(info.day, info.channelId).thenApply(broadcasts -> broadcasts);
    }

    @NonNull
    @Override
    public CompletableFuture<Broadcast> getItem(@NonNull final String id, @NonNull final ItemInfo<Broadcast> itemInfo) {
        // handle turns both outcomes into a future (the API result, or the parent's lookup on
        // failure), and thenCompose flattens it, so the caller gets one future.
        return service.getBroadcast(id)
            .handle((broadcast, throwable) -> throwable == null ? CompletableFuture.completedFuture(broadcast) : parent.getItem(id, itemInfo))
            .thenCompose(future -> future);
    }
}

/*
 * Holds the current channel list as LiveData and loads it from the supplier the first time it
 * becomes active while still empty. mappedChannels is derived from it, mapping each channel by its
 * id. Updates arrive through postValue, both from setData and from the loaded future.
 */
package de.cyreno.android.common.epg.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import de.cyreno.android.api.models.Channel;

import java.util.Collection;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Functions;
import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class Channels extends LiveData<Collection<Channel>> {
    @NonNull
    public final Supplier<CompletableFuture<? extends Collection<Channel>>> channelDataSupplier;
    @NonNull
    public final LiveData<Map<String, Channel>> mappedChannels;

    public Channels(@NonNull Supplier<CompletableFuture<? extends Collection<Channel>>> channelDataSupplier) {
        this.channelDataSupplier = channelDataSupplier;
        // toMap throws IllegalStateException if two channels share an id.
        this.mappedChannels = Transformations.map(this, channels -> // Map channels by ID
                StreamSupport.stream(channels)
                                .collect(Collectors.toMap(Channel::getId, Functions.identity())));
    }

    /** Replaces the channels, e.g. after the user's channel settings changed (any thread). */
    public void setData(final Collection<Channel> channels) {
        postValue(channels);
    }

    @Override
    public void onActive() {
        // Don't load channels from api when already channels are loaded
        if (getValue() == null || getValue().isEmpty()) {
            // postValue is needed because the future may complete off the main thread; onActive
            // runs again each time observers return, so loading repeats while the list stays
            // empty.
            channelDataSupplier.get().thenAccept(this::postValue);
        }
    }
}

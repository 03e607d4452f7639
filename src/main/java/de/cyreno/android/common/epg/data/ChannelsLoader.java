package de.cyreno.android.common.epg.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.epg.settings.EpgSettings;
import de.tv.android.util.AppContextSingleton;

import java.util.List;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.StreamSupport;

/**
 * Loads the channel list once per app run and answers the guide's channel questions from it.
 */
public final class ChannelsLoader {

    public static final AppContextSingleton<ChannelsLoader> singleton =
        new AppContextSingleton<>(ChannelsLoader::new);

    @NonNull public final CFApi api;
    @NonNull public final EpgSettings settings;
    @Nullable public CompletableFuture<List<Channel>> channels;

    @NonNull
    public static ChannelsLoader getInstance(@NonNull Context context) {
        return singleton.getInstance(context);
    }

    public ChannelsLoader(@NonNull Context context) {
        api = CFApi.Companion.getInstance(context);
        settings = new EpgSettings(context);
    }

    /**
     * All channels of the guide. A failed load is forgotten, so the next call tries again.
     */
    @NonNull
    public synchronized CompletableFuture<List<Channel>> loadChannelsAndGroups() {
        if (channels == null || channels.isCompletedExceptionally() || channels.isCancelled()) {
            channels = api.api.service.getChannels();
        }
        return channels;
    }

    @NonNull
    public CompletableFuture<List<Channel>> getEpgChannels() {
        return loadChannelsAndGroups();
    }

    /**
     * The channels the user chose for the guide, in the user's order.
     */
    @NonNull
    public CompletableFuture<List<Channel>> getEpgUserChannels() {
        return loadChannelsAndGroups().thenApply(settings::applyUserSettings);
    }

    /**
     * The channel with this id, or null when there is none.
     */
    @NonNull
    public CompletableFuture<Channel> getChannel(@Nullable String id) {
        return loadChannelsAndGroups().thenApply(list ->
            StreamSupport.stream(list).filter(channel -> channel.getId().equals(id)).findFirst().orElse(null));
    }
}

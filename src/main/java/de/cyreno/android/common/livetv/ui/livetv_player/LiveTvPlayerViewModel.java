/*
 * Holds the shared state of the live TV player screen. It carries inputs such as the forced
 * channel and the player offset, outputs such as the current channel, stream state and UI
 * visibility, and track and quality choices. A channel passed to setCurrentChannel goes into a
 * private forced-channel LiveData and is joined with the permission map to become a LiveTvChannel.
 * getLiveTvData then merges that channel with the user's channel list, moving broadcast data
 * between them. Views and handlers observe and write the plain holders directly; the only derived
 * values are the two combining ones.
 */
package de.cyreno.android.common.livetv.ui.livetv_player;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.common.helper.LimitedConsumer;
import de.cyreno.android.common.helper.live_data.CombiningLiveData;
import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.livetv.data.LiveTvChannels.LiveTvChannel;
import de.cyreno.android.common.livetv.data.LiveTvData;
import de.cyreno.android.common.livetv.data.LiveTvQualitySettings;
import de.cyreno.android.common.livetv.ui.LiveStreamState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

public final class LiveTvPlayerViewModel extends AndroidViewModel {

    @NonNull
    public final LiveTvData liveTvData;


    // In
    @NonNull
    public final LimitedConsumer<Channel> forcedChannelConsumer;
    /**
     * Yields null when the permission map has no entry for the forced channel's id, so such a
     * channel is not appended to the list built by getLiveTvData.
     */
    @NonNull
    public final CombiningLiveData<Channel, Map<String, LiveTvPermission>, LiveTvChannels.LiveTvChannel> forcedLiveTvChannel;
    /**
     * setPlayerTranslation writes this with setValue, so that path must run on the main thread.
     */
    @NonNull
    public final MutableLiveData<Integer> playerTranslation = new MutableLiveData<>();

    // Out
    @NonNull
    public final MutableLiveData<Channel> currentChannel = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<LiveStreamState> liveStreamState = new MutableLiveData<>();
    @NonNull
    public final MutableLiveData<Boolean> playerUiVisible = new MutableLiveData<>();

    // Tracks
    public final MutableLiveData<Set<String>> availableSubtitles = new MutableLiveData<>();
    public final MutableLiveData<String> selectedSubtitle = new MutableLiveData<>();
    public final MutableLiveData<String> preferredSubtitle = new MutableLiveData<>();
    public final MutableLiveData<Set<String>> availableAudioTracks = new MutableLiveData<>();
    public final MutableLiveData<String> selectedAudioTrack = new MutableLiveData<>();
    public final MutableLiveData<String> preferredAudioTrack = new MutableLiveData<>();

    /**
     * Created empty in the constructor with no initial value, so observers get nothing until
     * something sets it.
     */
    public final MutableLiveData<Integer> preferredMaxBitrate;
    @NonNull
    public final LiveTvQualitySettings qualityConfig;

    // Constructor
    public LiveTvPlayerViewModel(@NonNull Application app) {
        super(app);

        liveTvData = LiveTvData.getInstance(app);

        // Kept local so that the forced channel can only be fed through forcedChannelConsumer,
        // which wraps its postValue.
        final MutableLiveData<Channel> forcedChannel = new MutableLiveData<>();
        forcedChannelConsumer = new LimitedConsumer<>(forcedChannel::postValue);
        // For a channel with id "7" and a permission map holding "7", this emits a LiveTvChannel
        // pairing both; without a "7" entry it emits null.
        forcedLiveTvChannel = new CombiningLiveData<>(forcedChannel, liveTvData.permissions.data,
                (channel, permissions) -> Optional.ofNullable(permissions.get(channel.getId())).map(p -> new LiveTvChannel(channel, p)).orElse(null));

        qualityConfig = LiveTvQualitySettings.singleton.getInstance(app);
        preferredMaxBitrate = new MutableLiveData<>();
    }

    /**
     * The user's live channels, with the forced channel (a deep link or shortcut may name one that
     * the user's channel settings hide) added at the end when the list lacks it; the broadcast data
     * go from the forced channel to its list entry, or from the list to the forced channel. Each
     * call builds a new combined LiveData, so a caller should keep and observe one instance rather
     * than calling this repeatedly.
     */
    public CombiningLiveData<Collection<LiveTvChannels.LiveTvChannel>, LiveTvChannels.LiveTvChannel, Collection<LiveTvChannels.LiveTvChannel>> getLiveTvData() {
        return new CombiningLiveData<Collection<LiveTvChannels.LiveTvChannel>, LiveTvChannels.LiveTvChannel, Collection<LiveTvChannels.LiveTvChannel>>(liveTvData.userLiveTvChannels.data, forcedLiveTvChannel,
                (channelsValue, channelOrNull) -> {
                    // A placeholder stands in when no forced channel exists, so the loop and
                    // fallback below can read its slug and broadcast holders without null checks.
                    final LiveTvChannel channelValue = channelOrNull != null ? channelOrNull : new NullLiveTvChannel();
                    return Optional.ofNullable(channelsValue)
                            .flatMap(channels -> {
                                @Nullable Pair<LiveTvChannel, Broadcast> current = null;

                                for (LiveTvChannel channel : channels) {
                                    final String currentBroadcastTitle = channel.currentBroadcastTitle.getValue();
                                    final Broadcast currentBroadcast = channel.currentBroadcast.getValue();
                                    // Transfer Broadcast data from matching channel
                                    if (channel.slug.equals(channelValue.slug)) {
                                        // On a slug match the list entry takes the forced
                                        // channel's title and broadcast, overwriting whatever the
                                        // entry held.
                                        channel.currentBroadcastTitle.setValue(channelValue.currentBroadcastTitle.getValue());
                                        channel.currentBroadcast.setValue(channelValue.currentBroadcast.getValue());
                                        // Clearing this skips the fallback below.
                                        current = null;
                                        break;
                                    }

                                    // Remember the last channel that has a current broadcast title
                                    if (!TextUtils.isEmpty(currentBroadcastTitle)) {
                                        // Later titled channels replace earlier ones, so with A
                                        // titled, B untitled, C titled and no slug match, C is the
                                        // one kept.
                                        current = Pair.create(channel, currentBroadcast);
                                    }
                                }

                                // There was no direct slug match
                                if (current != null) {
                                    final LiveTvChannel matchingChannel = current.first;
                                    final Broadcast currentBroadcast = current.second;
                                    // Transfer Broadcast data from matched channel to the forced channel
                                    channelValue.currentBroadcastTitle.setValue(
                                            matchingChannel.currentBroadcastTitle.getValue());
                                    // The broadcast comes from the pair captured in the loop,
                                    // which was read from that channel before any transfer.
                                    channelValue.currentBroadcast.setValue(currentBroadcast);
                                }
                                // by channel: the list and the forced channel take a changed permission (a login) one after the other
                                if (channelOrNull == null || StreamSupport.stream(channels).anyMatch(c -> c.channel.equals(channelOrNull.channel))) return Optional.of(channels);
                                // The copy leaves the source collection untouched, and the forced
                                // channel is appended as the last item.
                                final List<LiveTvChannel> withForced = new ArrayList<>(channels);
                                withForced.add(channelOrNull);
                                return Optional.of(withForced);
                            })
                            .orElse(null);
                }) {
            // Asks to skip whenever the channel list is null, whatever the forced channel holds.
            @Override
            public boolean skipSetValue(@Nullable Collection<LiveTvChannel> value, LiveTvChannel value2) {
                return value == null;
            }
        };
    }

    // Functions
    @NonNull
    public MutableLiveData<Channel> getCurrentChannel() {
        return currentChannel;
    }

    @NonNull
    public MutableLiveData<LiveStreamState> getLiveStreamState() {
        return liveStreamState;
    }

    @NonNull
    public MutableLiveData<Boolean> getPlayerUiVisible() {
        return playerUiVisible;
    }

    public void setCurrentChannel(@NonNull Channel channel) {
        // Feeds the forced-channel chain first, then posts the public current channel; both use
        // postValue, so observers see the values on a later main-thread pass.
        forcedChannelConsumer.accept(channel);
        currentChannel.postValue(channel);
    }

    public void setLiveStreamState(@NonNull LiveStreamState state) {
        liveStreamState.postValue(state);
    }

    public void setPlayerTranslation(int translation) {
        // Uses setValue rather than postValue, so this must be called on the main thread and
        // observers see the value at once.
        playerTranslation.setValue(translation);
    }


    // Value object implementations
    public static final class NullLiveTvChannel extends LiveTvChannels.LiveTvChannel {
        /**
         * Passes null for both constructor arguments; getLiveTvData uses it only as the
         * no-forced-channel placeholder.
         */
        public NullLiveTvChannel() {
            super(null, null);
        }
    }
}

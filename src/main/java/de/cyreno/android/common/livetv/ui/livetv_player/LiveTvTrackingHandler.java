/*
 * Sends analytics events for live TV playback, driven by the shared view model. A switchMap keeps
 * the current channel and its current broadcast in fields. A stream-state observer turns PLAYING
 * and PAUSED into start, resume and stop events tagged with those fields. lastVideoStreamStart
 * holds the session state: zero means no open session, and any other value is the time the last
 * start or resume event was sent.
 */
package de.cyreno.android.common.livetv.ui.livetv_player;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.BaseActivity;
import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.epg.data.CurrentChannelBroadcast;
import de.cyreno.android.common.livetv.ui.LiveStreamState;
import de.cyreno.android.common.tracking.LegacyKt;
import de.cyreno.android.common.tracking.events.ActionEvent;
import de.cyreno.em2016.R;

import java.util.HashMap;

import java8.util.Optional;
import java8.util.function.Functions;

public final class LiveTvTrackingHandler {

    @NonNull
    public final AppCompatActivity activity;

    @Nullable
    public Channel currentChannel;
    @Nullable
    public Broadcast currentBroadcast;
    @Nullable
    public LiveStreamState currentLiveStreamState;

    public long lastVideoStreamStart;


    /**
     * Both observers use the activity as lifecycle owner, so they stop receiving values when it is
     * destroyed.
     */
    public LiveTvTrackingHandler(@NonNull BaseActivity activity) {
        this.activity = activity;
        final LiveTvPlayerViewModel viewModel = new ViewModelProvider(activity).get(LiveTvPlayerViewModel.class);

        // Update reference to current channel/broadcast
        Transformations.switchMap(viewModel.currentChannel, channel -> {
            currentChannel = channel;
            // Cleared on each channel change so events sent before the new broadcast arrives carry
            // no broadcast of the previous channel.
            currentBroadcast = null;

            return new CurrentChannelBroadcast(channel, (c, range) ->
                    BroadcastsLoader.getInstance(activity).getBroadcasts(channel, range)
                            .thenApply(Functions.identity()));
        }).observe(activity, b -> currentBroadcast = b);

        // Observe play/pause/resume events
        viewModel.liveStreamState.observe(activity, state -> {
            switch (state) {
                case PAUSED:
                    trackStreamPaused();
                    break;
                case PLAYING:
                    // A nonzero start time means PLAYING arrived while a session was open, so a
                    // resume event is sent; after a pause has reset it to zero, PLAYING sends a
                    // fresh start instead.
                    if (lastVideoStreamStart != 0L) {
                        trackStreamResumed();
                    } else {
                        trackStreamStart();
                    }
                    break;
                default:
                    break;
            }
            currentLiveStreamState = state;
        });
    }


    private void trackStreamStart() {
        Log.d("LiveTvTrackingHandler", "trackStreamStart() called");
        LegacyKt.sendEvent(activity, new ActionEvent(getTrackingParams(), R.array.livetv_start_playing));
        // Set after the event is sent, so the start event itself carries no duration and later
        // stops measure from here.
        lastVideoStreamStart = System.currentTimeMillis();
    }

    private void trackStreamPaused() {
        Log.d("LiveTvTrackingHandler", "trackStreamPaused() called");
        if (lastVideoStreamStart == 0L)
            return;
        trackStreamStop();
    }

    private void trackStreamResumed() {
        Log.d("LiveTvTrackingHandler", "trackStreamResumed() called");
        if (lastVideoStreamStart == 0L)
            return;
        LegacyKt.sendEvent(activity, new ActionEvent(getTrackingParams(), R.array.livetv_continue_playing));
        // Restarts the timer, so a stop measures only from the resume: resume at 30 s and stop at
        // 90 s reports 60.
        lastVideoStreamStart = System.currentTimeMillis();
    }

    public void trackStreamStop() {
        Log.d("LiveTvTrackingHandler", "trackStreamStop() called");
        // With no open session this returns without sending, so a second stop or a pause after a
        // stop sends nothing.
        if (lastVideoStreamStart == 0L)
            return;

        final HashMap<String, String> params = getTrackingParams();
        final long difference = System.currentTimeMillis() - lastVideoStreamStart;
        // Integer division truncates to whole seconds, so 95,400 ms is sent as "95".
        params.put("duration", String.valueOf(difference / 1000));
        ActionEvent event = new ActionEvent(params, R.array.livetv_stop_playing);
        LegacyKt.sendEvent(activity, event);

        // Closes the session, so the next PLAYING state sends a start event rather than a resume.
        lastVideoStreamStart = 0L;
    }

    @NonNull
    public HashMap<String, String> getTrackingParams() {
        // A new map on each call lets trackStreamStop add "duration" without touching the maps
        // other events use.
        final HashMap<String, String> map = new HashMap<>();
        Optional.ofNullable(currentChannel).ifPresent(channel -> map.put("channel_id", channel.getId()));
        // Broadcast keys are added only when a broadcast is known; the values themselves may be
        // null, which a HashMap accepts.
        Optional.ofNullable(currentBroadcast).ifPresent(broadcast -> {
            map.put("channel_tv_broadcast_id", broadcast.getId());
            map.put("channel_tv_broadcast_title", broadcast.getTitle());
            map.put("channel_tv_broadcast_episode", broadcast.getEpisodeTitle());
        });
        return map;
    }

}

/*
 * Contract for a player backend: picking one by stream type, creating and destroying its view in a
 * FrameLayout, playing a LiveStream, listing and choosing audio and subtitle tracks, capping
 * bitrate, stopping, and reporting state and errors through consumers.
 */
package de.cyreno.android.common.livetv.ui.player;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.LiveStream;
import de.cyreno.android.common.livetv.ui.LiveStreamState;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvErrorInfo;

import java.util.List;
import java.util.Set;

import java8.util.function.Consumer;

public interface PlayerAdapter {
    void playChannelStream(LiveStream liveStream);

    /**
     * CFPlayerAdapter returns the matching entry or null, so null means none of the listed types
     * can be rendered.
     */
    String canRenderStreamTypes(List<String> streamTypes);

    void createPlayerView(Context context, FrameLayout container);

    void destroyPlayerView();

    @NonNull
    Set<String> getAvailableAudioTracks();

    @NonNull
    Set<String> getAvailableSubtitles();

    String getSelectedAudioTrack();

    String getSelectedSubtitle();

    void setActiveAudioTrack(String audioTrack);

    void setActiveSubtitle(String subtitle);

    void setErrorListener(Consumer<LiveTvErrorInfo> consumer);

    void setLiveStreamStateListener(Consumer<LiveStreamState> consumer);

    void setMaxBitrate(int maxBitrate);

    void stopPlayback();
}

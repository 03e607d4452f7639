package de.cyreno.android.common.livetv.ui.player;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.LiveStream;
import de.cyreno.android.common.ui.pagination.OnScrollTrigger$$ExternalSyntheticLambda1;
import de.tv.android.cast.GoogleCastSessionManager$$ExternalSyntheticLambda1;

import java.util.List;
import java.util.Set;

/**
 * Contract for a player backend. createPlayerView and destroyPlayerView bracket the lifetime of
 * the view and player.
 */
public interface PlayerAdapter {
    void playChannelStream(LiveStream liveStream);

    /**
     * Returns the matching entry from streamTypes, or null when none can be rendered.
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

    void setErrorListener(GoogleCastSessionManager$$ExternalSyntheticLambda1 consumer);

    void setLiveStreamStateListener(OnScrollTrigger$$ExternalSyntheticLambda1 consumer);

    void setMaxBitrate(int maxBitrate);

    void stopPlayback();
}

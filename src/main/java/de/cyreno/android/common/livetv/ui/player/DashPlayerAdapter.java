package de.cyreno.android.common.livetv.ui.player;

import androidx.annotation.Nullable;

import de.cyreno.android.api.models.LiveStream;
import de.cyreno.android.common.livetv.data.LiveTvChannels.LiveTvChannel;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment;

import java.util.List;

/** Plays DASH streams ("dash") through the {@link de.cyreno.android.player.CFDrmPlayer}. */
public final class DashPlayerAdapter extends CFPlayerAdapter {
    public static final String STREAM_TYPE = "dash";

    public DashPlayerAdapter() {
        super(STREAM_TYPE);
    }

    /** A stream context for the channel when it offers DASH among the possible stream types. */
    @Nullable
    static LiveTvPlayerFragment.StreamContext createStreamContext(final List<String> possibleStreamTypes, final LiveTvChannel channel) {
        final DashPlayerAdapter adapter = new DashPlayerAdapter();
        final String streamType = adapter.canRenderStreamTypes(possibleStreamTypes);
        return streamType == null ? null : new LiveTvPlayerFragment.StreamContext(channel, streamType, adapter);
    }

    @Override
    public void playChannelStream(final LiveStream liveStream) {
        if (player != null) player.play(liveStream);
    }
}

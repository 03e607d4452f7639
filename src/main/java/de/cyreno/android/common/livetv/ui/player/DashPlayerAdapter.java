package de.cyreno.android.common.livetv.ui.player;

import de.cyreno.android.api.models.LiveStream;

/**
 * DASH streams ("dash"). The app's stream types (livetv_supported_stream_types) name only HLS and the
 * streams come as HLS sources, so this adapter declares no createStreamContext and the player skips it.
 */
public final class DashPlayerAdapter extends CFPlayerAdapter {
    public DashPlayerAdapter() {
        super("dash");
    }

    @Override
    public void playChannelStream(final LiveStream liveStream) {
        if (player != null) player.play(liveStream);
    }
}

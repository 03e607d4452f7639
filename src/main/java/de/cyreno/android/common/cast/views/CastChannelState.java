package de.cyreno.android.common.cast.views;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.common.cast.CastConnectionProvider;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.android.common.livetv.data.LiveTvData;
import de.tv.android.cast.CastConnection;

import java.util.Map;

/**
 * What a channel offers now, for {@link CastChannelPlayIcon}: casting (a cast device is connected
 * and the channel is playable), playing, playing after a purchase, or no live TV (live TV off, or
 * the channel has no live stream for the user).
 */
public final class CastChannelState extends MediatorLiveData<CastChannelState.State> {
    /** The icon picks its image by the ordinal. */
    public enum State { CAST, PLAY, PLAY_LOCKED, NO_LIVE_TV }

    private final LiveData<Channel> channel;
    private final LiveData<Map<String, LiveTvPermission>> permissions;
    private final CastConnection castConnection;
    private final boolean liveTvEnabled;

    public CastChannelState(Context context, LiveData<Channel> channel) {
        this.channel = channel;
        permissions = LiveTvData.getInstance(context).permissions.data;
        castConnection = CastConnectionProvider.INSTANCE.getInstance(context);
        liveTvEnabled = new LiveStreamUtils(context).isLiveTvEnabled();
        addSource(channel, c -> update());
        addSource(permissions, p -> update());
        addSource(castConnection.getCastDevice(), d -> update());
    }

    private void update() {
        final Channel c = channel.getValue();
        final Map<String, LiveTvPermission> p = permissions.getValue();
        final LiveTvPermission permission = c == null || p == null ? null : p.get(c.getId());
        if (!liveTvEnabled || permission == null) {
            setValue(State.NO_LIVE_TV);
        } else if ("playable".equals(permission.getState())) {
            setValue(castConnection.getCastDevice().getValue() != null ? State.CAST : State.PLAY);
        } else if ("purchasable".equals(permission.getState())) {
            setValue(State.PLAY_LOCKED);
        } else {
            setValue(State.NO_LIVE_TV);
        }
    }
}

package de.cyreno.android.common.livetv.ui.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.common.livetv.data.LiveTvData;

import java.util.Map;

/**
 * Follows the live-TV permission of one channel for a view: while the view is attached, it tells
 * the view whether its channel is playable, purchasable or locked, whenever the permissions or the
 * channel change. In the layout editor it loads nothing.
 */
public final class LiveTvPermissionViewDelegate implements Observer<Map<String, LiveTvPermission>> {

    public interface Callback {
        void onLocked();

        void onPlayable(@NonNull LiveTvPermission permission);

        void onPurchasable();
    }

    public final Callback callback;
    public final boolean inEditMode;
    @Nullable public final LiveTvData liveTvData;
    @Nullable public Channel channel;

    public <V extends View & Callback> LiveTvPermissionViewDelegate(@NonNull V view, boolean inEditMode) {
        this.callback = view;
        this.inEditMode = inEditMode;
        this.liveTvData = inEditMode ? null : LiveTvData.getInstance(view.getContext());
    }

    public void onAttachedToWindow() {
        if (!inEditMode) {
            liveTvData.permissions.data.observeForever(this);
        }
    }

    /** Tells the view the state of the current channel under the permissions known now. */
    public void updatePermissionState() {
        if (!inEditMode) {
            onChanged(liveTvData.permissions.data.getValue());
        }
    }

    @Override
    public void onChanged(@Nullable Map<String, LiveTvPermission> permissions) {
        final LiveTvPermission permission = permissions == null || channel == null ? null : permissions.get(channel.getId());
        if (permission != null && "playable".equals(permission.getState())) {
            callback.onPlayable(permission);
        } else if (permission != null && "purchasable".equals(permission.getState())) {
            callback.onPurchasable();
        } else {
            callback.onLocked();
        }
    }
}

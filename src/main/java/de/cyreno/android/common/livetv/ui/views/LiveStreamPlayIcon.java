/*
 * A play icon that is visible only while its broadcast is running at the moment of a permission
 * callback. A playable channel shows the plain play icon, a purchasable one shows the locked play
 * icon, and a locked channel or a broadcast not running hides it. Permission state comes from a
 * LiveTvPermissionViewDelegate, which is attached with the view and removed as an observer on
 * detach outside edit mode. Setting the broadcast or channel triggers a fresh evaluation.
 */
package de.cyreno.android.common.livetv.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.em2016.R;

import org.joda.time.DateTime;

public class LiveStreamPlayIcon extends AppCompatImageView implements LiveTvPermissionViewDelegate.Callback {

    /**
     * Checked against the current time in every callback; null keeps the icon hidden.
     */
    public Broadcast broadcast;

    public LiveTvPermissionViewDelegate delegate;

    public LiveStreamPlayIcon(Context context) {
        super(context);
        init();
    }

    public LiveStreamPlayIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStreamPlayIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Created in init, which all three constructors call, so the delegate exists before attach
        // or the setters.
        delegate = new LiveTvPermissionViewDelegate(this, isInEditMode());

        if (isInEditMode()) {
            // in edit mode show the play icon as default
            setImageResource(R.drawable.icon_play);
            setVisibility(VISIBLE);
        } else {
            // Hidden until a permission callback runs.
            setVisibility(GONE);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        delegate.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (!delegate.inEditMode) {
            delegate.liveTvData.permissions.data.removeObserver(delegate);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLocked() {
        setVisibility(GONE);
    }

    @Override
    public final void onPlayable(@NonNull LiveTvPermission permission) {
        // A new DateTime is taken at callback time, so a broadcast that has ended or not yet
        // started hides the icon.
        if (broadcast != null && broadcast.runsDuringTime(new DateTime())) {
            setImageResource(R.drawable.icon_play);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public final void onPurchasable() {
        if (broadcast != null && broadcast.runsDuringTime(new DateTime())) {
            setImageResource(R.drawable.icon_play_locked);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;

        // Re-evaluates so the running check uses the new broadcast immediately.
        delegate.updatePermissionState();
    }

    public void setChannel(Channel channel) {
        delegate.channel = channel;
        delegate.updatePermissionState();
    }
}

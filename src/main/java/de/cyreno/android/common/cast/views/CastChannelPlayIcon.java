/*
 * An image view that shows a play icon for one channel's cast state. The channel goes into a
 * LiveData, a CastChannelState built from that LiveData watches it, and this view observes the
 * state only while attached to a window, swapping drawables or hiding itself as the state changes.
 * In the layout editor no state object is created, so the view only shows the cast drawable and
 * the attach and detach hooks do nothing.
 */
package de.cyreno.android.common.cast.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import de.cyreno.android.api.models.Channel;
import de.cyreno.em2016.R;

public class CastChannelPlayIcon extends AppCompatImageView implements Observer<CastChannelState.State> {

    /**
     * Input for the state object; setChannel writes it with setValue, so setChannel must be called
     * on the main thread.
     */
    public final MutableLiveData<Channel> channel;
    public final boolean inEditMode;
    /**
     * Stays null in edit mode, which is why both uses below are guarded by inEditMode.
     */
    public CastChannelState state;

    public CastChannelPlayIcon(Context context) {
        this(context, null);
    }

    public CastChannelPlayIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CastChannelPlayIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inEditMode = isInEditMode();
        channel = new MutableLiveData<>();

        if (inEditMode) {
            setImageResource(R.drawable.ic_cast_shadow);
        } else {
            state = new CastChannelState(context, channel);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inEditMode) {
            // observeForever is not tied to a lifecycle, so the matching removeObserver in
            // onDetachedFromWindow is what stops updates to a detached view.
            state.observeForever(this);
        }
    }

    @Override
    public final void onChanged(CastChannelState.State state) {
        if (state == null || state == CastChannelState.State.NO_LIVE_TV) {
            setVisibility(GONE);
        } else {
            // Switching on ordinal ties these cases to the declaration order of the State
            // constants, so reordering the enum changes which drawable appears. An ordinal outside
            // 0 to 2 keeps the previous image but the view still becomes visible.
            switch (state.ordinal()) {
                case 0:
                    setImageResource(R.drawable.ic_cast_shadow);
                    break;
                case 1:
                    setImageResource(R.drawable.icon_play);
                    break;
                case 2:
                    setImageResource(R.drawable.icon_play_locked);
                    break;
            }
            setVisibility(VISIBLE);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!inEditMode) {
            state.removeObserver(this);
        }
    }

    public void setChannel(Channel channel) {
        this.channel.setValue(channel);
    }
}

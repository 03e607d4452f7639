/*
 * An image badge whose icon and visibility follow the live-TV permission state of a channel, as
 * reported by LiveTvPermissionViewDelegate through its Callback methods. onLocked hides the badge.
 * onPurchasable shows the locked icon. onPlayable shows the pro icon for purchased permissions and
 * the free-TV icon otherwise. In both shown states, an end time already in the past hides the
 * badge instead. Setting the channel or end time makes the delegate re-evaluate. Attach is handed
 * to the delegate, and detach removes the delegate as an observer of the permissions data.
 */
package de.cyreno.android.common.livetv.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.em2016.R;

import org.joda.time.DateTime;

public class LiveStreamBadge extends AppCompatImageView implements LiveTvPermissionViewDelegate.Callback {

    /**
     * A value of 1 selects the white free-TV icon, and any other value the default one. The
     * attribute-set constructors read it from styleable index 0.
     */
    public int badgeStyle = 0;

    public LiveTvPermissionViewDelegate delegate;
    public DateTime endtime;

    public LiveStreamBadge(Context context) {
        super(context);
        init();
    }

    public LiveStreamBadge(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, de.cyreno.android.common.R.styleable.LiveStreamBadge, 0, 0);
        try {
            badgeStyle = ta.getInt(0, 0);
        } finally {
            ta.recycle();
        }

        init();
    }

    public LiveStreamBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, de.cyreno.android.common.R.styleable.LiveStreamBadge, 0, 0);
        try {
            badgeStyle = ta.getInt(0, 0);
        } finally {
            ta.recycle();
        }

        init();
    }

    public final void init() {
        // Every constructor calls init, so the delegate exists before any setter, attach or detach
        // uses it.
        delegate = new LiveTvPermissionViewDelegate(this, isInEditMode());

        if (isInEditMode()) {
            // in edit mode show the free tv badge as default
            setImageResource(getFreeTvBadgeRes());
            setVisibility(VISIBLE);
        } else {
            // Outside edit mode the badge stays hidden until a permission callback decides.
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
        // The observer removal is skipped when the delegate was built for edit mode.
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
        // A null end time disables this check. An end time ten minutes ago hides the badge even
        // for a playable channel.
        if (endtime != null && endtime.isBeforeNow()) {
            setVisibility(GONE);
            return;
        }
        setImageResource(permission.getPurchased() ? R.drawable.icon_livetv_pro : getFreeTvBadgeRes());
        setVisibility(VISIBLE);
    }

    @Override
    public final void onPurchasable() {
        if (endtime != null && endtime.isBeforeNow()) {
            setVisibility(GONE);
            return;
        }
        setImageResource(R.drawable.icon_livetv_locked);
        setVisibility(VISIBLE);
    }

    private int getFreeTvBadgeRes() {
        // badgeStyle is read in the constructors before init, so edit-mode previews already use
        // the right variant.
        return badgeStyle == 1 ? R.drawable.icon_livetv_white : R.drawable.icon_livetv;
    }

    public void setChannel(Channel channel) {
        delegate.channel = channel;
        // Re-evaluates at once, so the badge reflects the new channel without waiting for a data
        // change.
        delegate.updatePermissionState();
    }

    public void setEndtime(DateTime endtime) {
        this.endtime = endtime;

        // Re-evaluation is needed because the end-time check only runs inside the callbacks.
        delegate.updatePermissionState();
    }

    @Deprecated
    public void setData(Channel channel) {
        setChannel(channel);
    }
}

/*
 * A determinate 0–100 progress bar showing how far its broadcast has run. The value is recomputed
 * from the broadcast whenever a UITimeUpdateEvent arrives on the shared event bus, and immediately
 * when the broadcast or the colour flag is set. The bar only receives events while attached,
 * because it registers on attach and unregisters on detach. The usePrimaryColor flag decides
 * whether the percentage is drawn as primary or secondary progress, and the other one is held at
 * 0.
 */
package de.cyreno.android.common.livetv.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.app.BaseApplication;
import de.cyreno.android.common.ui.UITimeUpdateEvent;
import de.cyreno.em2016.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BroadcastProgressView extends ProgressBar {

    public Broadcast broadcast;

    /**
     * When true, setProgress puts the value into the secondary progress and zeroes the primary.
     * When false, it does the reverse. The attribute-set constructors read it from styleable index
     * 0.
     */
    public boolean usePrimaryColor = false;

    public BroadcastProgressView(Context context) {
        super(context);
        init();
    }

    public BroadcastProgressView(Context context, AttributeSet attrs) {
        // Passes broadcastProgressViewStyle as the default style attribute, so the theme's style
        // for it applies. The three-argument constructor uses the caller's attribute instead.
        super(context, attrs, R.attr.broadcastProgressViewStyle);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, de.cyreno.android.common.R.styleable.BroadcastProgressView, 0, 0);
        try {
            usePrimaryColor = ta.getBoolean(0, false);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the flag throws.
            ta.recycle();
        }

        // init runs after the flag is read because its edit-mode setProgress call already routes
        // through usePrimaryColor.
        init();
    }

    public BroadcastProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, de.cyreno.android.common.R.styleable.BroadcastProgressView, 0, 0);
        try {
            usePrimaryColor = ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }

        init();
    }

    public final void init() {
        // make sure always the same progress state is shown
        setIndeterminate(false);
        // A maximum of 100 matches the percentage returned by getRunningBroadcastPercentage.
        setMax(100);

        // in edit mode show some more realistic state for currently running broadcasts
        if (isInEditMode()) {
            // Math.random is in [0, 1), so the preview value is 0 to 99.
            setProgress((int) (100 * Math.random()));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps repeated attaches from registering twice, which greenrobot EventBus
        // rejects with an exception.
        if (!BaseApplication.EVENT_BUS.isRegistered(this)) {
            BaseApplication.EVENT_BUS.register(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (BaseApplication.EVENT_BUS.isRegistered(this)) {
            BaseApplication.EVENT_BUS.unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * MAIN delivers the event on the UI thread, which the progress update needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UITimeUpdateEvent event) {
        updateProgressUi();
    }

    public void setBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;
        updateProgressUi();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // if usePrimaryColor is set, the primary progress is kept at 0
        super.setProgress(usePrimaryColor ? 0: progress);

        // otherwise the secondary progress is kept at 0
        super.setSecondaryProgress(usePrimaryColor ? progress: 0);
    }

    public void setUsePrimaryColor(boolean usePrimaryColor) {
        this.usePrimaryColor = usePrimaryColor;
        // Reapplies the current percentage so it moves to the other progress layer at once.
        updateProgressUi();
    }

    public final void updateProgressUi() {
        if (broadcast == null) {
            // Without a broadcast the bar shows empty.
            setProgress(0);
        } else {
            setProgress(broadcast.getRunningBroadcastPercentage());
        }
    }
}

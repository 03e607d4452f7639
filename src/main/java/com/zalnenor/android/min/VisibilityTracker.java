/*
 * start listens for scroll and layout changes and measures at once, each change measures again,
 * and stop removes the listeners and reports zero. Only changes reach the callback.
 */
package com.zalnenor.android.min;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tracks how much of a view is on screen (0 to 100 percent) while it is attached, and hands each
 * change to the callback.
 */
public final class VisibilityTracker implements ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final Callback<Float> callback;
    public final Rect rect = new Rect();
    /**
     * Starts at 0, so a view that is hidden at start reports nothing.
     */
    public float visibleAreaPercentage;

    public VisibilityTracker(final View view, final Callback<Float> callback) {
        this.view = view;
        this.callback = callback;
    }

    public void start() {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnScrollChangedListener(this);
        observer.addOnGlobalLayoutListener(this);
        update();
    }

    public void stop() {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.removeOnScrollChangedListener(this);
        observer.removeOnGlobalLayoutListener(this);
        // If the last value was already 0, nothing is sent.
        report(0f);
    }

    public void update() {
        // The long product keeps a large width times height from overflowing int.
        final long area = (long) view.getWidth() * view.getHeight();
        float percentage = 0f;
        // area > 0 guards the division. E.g. a 200x100 view showing 200x50 gives 100*200*50/20000
        // = 50.
        if (area > 0 && view.isShown() && view.getGlobalVisibleRect(rect)) {
            percentage = 100f * rect.width() * rect.height() / area;
        }
        report(percentage);
    }

    private void report(final float percentage) {
        if (percentage != visibleAreaPercentage) {
            visibleAreaPercentage = percentage;
            callback.accept(percentage);
        }
    }

    @Override
    public void onScrollChanged() {
        update();
    }

    @Override
    public void onGlobalLayout() {
        update();
    }
}

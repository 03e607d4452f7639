package com.zalnenor.android.min;

/**
 * Keeps the fit of the view's current asset; onMeasure applies it to the renderer container.
 */
public final class ResizingDelegate<V extends BaseAdView> {

    public final V view;
    public final int[] size = new int[2];
    public ResizeFit sizing = new ResizeFit(0, 0, 0, 0, false, true);

    public ResizingDelegate(final V view) {
        this.view = view;
    }
}

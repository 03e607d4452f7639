package com.zalnenor.android.min;

/**
 * The visible area (percent) of the view that shows the ad, 0 without a view.
 */
public final class AdViewSupplier implements Supplier2<Float> {

    public final Supplier2<BaseAdView> viewSupplier;

    public AdViewSupplier(final Supplier2<BaseAdView> viewSupplier) {
        this.viewSupplier = viewSupplier;
    }

    @Override
    public Float get() {
        final BaseAdView view = viewSupplier.get();
        return view == null ? 0f : view.getVisibleAreaPercentage();
    }
}

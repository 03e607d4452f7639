/*
 * Supplies the delegate's visible ad view, read at each call rather than captured once, so later
 * changes to visibleAd are seen.
 */
package com.zalnenor.android.min;

public final class VisibleAdSupplier implements Supplier2 {
    public final AdRequestDelegate delegate;

    public VisibleAdSupplier(AdRequestDelegate adRequestDelegate) {
        this.delegate = adRequestDelegate;
    }

    @Override
    public final Object get() {
        return (BaseAdView) NonNulls.nonNull(this.delegate.visibleAd);
    }
}

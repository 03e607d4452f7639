package com.zalnenor.android.min;

public final class VisibleAdSupplier implements Supplier2 {
    public final /* synthetic */ AdRequestDelegate f$0;

    public /* synthetic */ VisibleAdSupplier(AdRequestDelegate adRequestDelegate) {
        this.f$0 = adRequestDelegate;
    }

    @Override
    public final Object get() {
        // Returns null when no visible view is held or it has been collected.
        return (BaseAdView) NonNulls.nonNull(this.f$0.visibleAd);
    }
}

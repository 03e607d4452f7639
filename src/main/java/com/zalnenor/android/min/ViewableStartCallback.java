package com.zalnenor.android.min;

/**
 * Logs that the ad of a registered slot became visible.
 */
public final class ViewableStartCallback implements Callback<DispatchEntry> {

    public final AdRequestDelegate delegate;

    public ViewableStartCallback(final AdRequestDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(final DispatchEntry entry) {
        Logger.d("RequestDelegate", "ad " + entry.getAdId() + " of " + delegate.adSlotKey + " visible");
    }
}

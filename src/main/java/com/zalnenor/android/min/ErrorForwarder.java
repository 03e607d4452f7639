/*
 * Passes request errors on to the delegate's fallback handler, but only while sessionToken is
 * still enabled, that is, before TagResponseCallback has accepted a response.
 */
package com.zalnenor.android.min;

public final class ErrorForwarder implements Callback {
    public final AdRequestDelegate delegate;

    public ErrorForwarder(AdRequestDelegate adRequestDelegate) {
        this.delegate = adRequestDelegate;
    }

    @Override
    public final void accept(Object obj) {
        ErrorWithReason error = (ErrorWithReason) obj;
        AdRequestDelegate delegate = this.delegate;
        if (delegate.sessionToken.enabled) {
            delegate.fallbackHandler.accept(error);
        }
    }
}

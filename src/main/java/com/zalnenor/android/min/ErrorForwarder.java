package com.zalnenor.android.min;

public final class ErrorForwarder implements Callback {
    public final /* synthetic */ AdRequestDelegate f$0;

    public /* synthetic */ ErrorForwarder(AdRequestDelegate adRequestDelegate) {
        this.f$0 = adRequestDelegate;
    }

    @Override
    public final void accept(Object obj) {
        ErrorWithReason error = (ErrorWithReason) obj;
        AdRequestDelegate delegate = this.f$0;
        // Errors are forwarded only until a tag response has been accepted.
        if (delegate.sessionToken.enabled) {
            delegate.fallbackHandler.accept(error);
        }
    }
}

package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions;

/**
 * Callback that either forwards an error to the error listener of a web view
 * or sets the SIM carrier HNI on a native session request builder.
 */
public final class SwitchCallback implements Callback {

    public final int classId;

    public final Object target;

    public SwitchCallback(final int classId, final Object target) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void accept(final Object arg) {
        // classId fixes the types. 0 expects an HtmlAdWebView target and an Exception arg. Any
        // other id expects a CreateNativeSessionRequest.Builder target and a String arg. A
        // mismatch throws ClassCastException.
        switch (classId) {
            case 0: {
                final AdWebView webView = (HtmlAdWebView) target;
                final Exception error = (Exception) arg;
                final Callback<Exception> errorListener = webView.errorListener;
                // With no listener set, the error is dropped.
                if (errorListener != null) {
                    errorListener.accept(error);
                }
                return;
            }

            default: {
                final Sessions.CreateNativeSessionRequest.Builder builder = (Sessions.CreateNativeSessionRequest.Builder) target;
                final String carrierHni = (String) arg;
                builder.setSimCarrierHni(carrierHni);
                return;
            }
        }
    }
}

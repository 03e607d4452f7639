/*
 * accept either re-dispatches or stores data, depending on classId. With 0, the captured
 * callback's call is posted to the main thread with the same data. With any other id, data is set
 * as the app version on the captured session request builder.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions;

public final class ForwardingCallback implements Callback {
    public final int classId;
    public final Object captured;

    public ForwardingCallback(int classId, Object capturedVariable) {
        this.classId = classId;
        this.captured = capturedVariable;
    }

    @Override
    public final void accept(Object data) {
        switch (classId) {
            case 0: {
                final Callback callback = (Callback) captured;
                MainThread.post(() -> callback.accept(data));
                break;
            }
            default: {
                Sessions.CreateNativeSessionRequest.Builder request = (Sessions.CreateNativeSessionRequest.Builder) captured;
                request.setAppVersion((String) data);
                break;
            }
        }
    }

}

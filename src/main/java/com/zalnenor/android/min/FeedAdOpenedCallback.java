/*
 * accept acts by classId: 0 tells the FeedAdListener passed as data that the captured placement
 * opened, and any other id stores data as the user email on the captured session request builder.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.FeedAdListener;
import com.zalnenor.proto.Sessions;

public final class FeedAdOpenedCallback implements Callback {
    public final int classId;
    public final Object captured;

    public FeedAdOpenedCallback(int classId, Object capturedVariable) {
        this.classId = classId;
        this.captured = capturedVariable;
    }

    @Override
    public final void accept(Object data) {
        switch (classId) {
            case 0: {
                ((FeedAdListener) data).onOpened((String) captured);
                break;
            }
            default: {
                ((Sessions.CreateNativeSessionRequest.Builder) captured).setUserGoogleEmail((String) data);
                break;
            }
        }
    }

}

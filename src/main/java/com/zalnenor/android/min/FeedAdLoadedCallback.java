/*
 * accept uses classId to decide what to do with data and captured: 0 reports a load to a
 * FeedAdListener, 1 sets a player state, and any other id stores a WLAN BSSID on a session request
 * builder.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.FeedAdListener;
import com.zalnenor.proto.Sessions;

public final class FeedAdLoadedCallback implements Callback {
    public final int classId;
    public final Object captured;

    public FeedAdLoadedCallback(int classId, Object capturedVariable) {
        this.classId = classId;
        this.captured = capturedVariable;
    }

    @Override
    public final void accept(Object data) {
        // data and captured must have the types the chosen case casts them to, or accept throws
        // ClassCastException.
        switch (classId) {
            case 0: {
                ((FeedAdListener) data).onAdLoaded((String) captured);
                break;
            }
            case 1: {
                final PlayerState status = (PlayerState) data;
                ((PlayerController) captured).setState(status);
                break;
            }
            default: {
                ((Sessions.CreateNativeSessionRequest.Builder) captured).setWlanBssid((String) data);
                break;
            }
        }
    }

}

/*
 * One Callback type whose accept is chosen by classId: 0 stores a DeviceFormat on a captured
 * session request builder, 1 forwards a Boolean to a captured callback, and any other id registers
 * a captured FeedAdPlayerView with a Float value.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Sessions;

public final class SessionRequestConsumer implements Callback {
    public final int classId;
    public final Object captured;

    public SessionRequestConsumer(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final void accept(Object value) {
        switch (this.classId) {
            case 0:
                // SessionRequestProvider creates this variant around its own builder, so the
                // format lands on the request being built there.
                Sessions.CreateNativeSessionRequest.Builder b = (Sessions.CreateNativeSessionRequest.Builder) this.captured;
                Models.DeviceFormat format = (Models.DeviceFormat) value;

                b.setDeviceFormat(format);
                return;
            case 1:
                ((Callback<Boolean>) this.captured).accept((Boolean) value);
                return;
            default:
                FeedAdPlayerView.registerWithService((FeedAdPlayerView) this.captured, (Float) value);
        }
    }
}

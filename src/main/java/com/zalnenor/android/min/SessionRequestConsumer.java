package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions;
import com.google.protobuf.GeneratedMessageLite;

/**
 * One callback type whose behaviour depends on classId. The captured object must match that id, or
 * accept throws ClassCastException.
 */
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
            // Writes the device format into the captured request builder.
            case 0:
                GeneratedMessageLite.Builder b = (Sessions.CreateNativeSessionRequest.Builder) this.captured;
                DeviceFormat format = (DeviceFormat) value;

                b.copyOnWrite();
                ((Sessions.CreateNativeSessionRequest) b.instance).setDeviceFormat(format);
                return;
            case 1:
                ((FlagHandler) this.captured).handle((Boolean) value);
                return;
            // Any id other than 0 or 1 treats captured as a FeedAdPlayerView and value as a Float.
            default:
                FeedAdPlayerView.$r8$lambda$snhHP6jRs4rdS1r0eMG_dDhYPtk((FeedAdPlayerView) this.captured, (Float) value);
        }
    }
}

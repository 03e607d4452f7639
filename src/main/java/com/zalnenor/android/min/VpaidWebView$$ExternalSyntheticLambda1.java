/*
 * Callback with four actions chosen by the id given at construction, each working on the object
 * held in f$0.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions;
import com.zalnenor.proto.Tags;

public final class VpaidWebView$$ExternalSyntheticLambda1 implements Callback {
    public final int $r8$classId;
    public final Object f$0;

    public VpaidWebView$$ExternalSyntheticLambda1(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                VpaidWebView vpaidWebView = (VpaidWebView) this.f$0;
                String str = (String) obj;
                // Id 0 turns a page error message into a NativeAdError carrying the view's ad id
                // and tag id. When no error listener is set, the message is dropped.
                if (vpaidWebView.errorListener != null) {
                    String str2 = vpaidWebView.adIdSupplier.get();
                    Tags.GetNativeTagResponse nativeTag = vpaidWebView.nativeTag.getResponse();
                    vpaidWebView.errorListener.accept(new NativeAdError(nativeTag, str, str2, vpaidWebView.tagId));
                    return;
                }
                return;
            case 1:
                ((AdPresenterBase) obj).setSurfaceTarget((CachedTexture) this.f$0);
                return;
            case 2:
                ((Sessions.CreateNativeSessionRequest.Builder) this.f$0).setDeviceGoogleAdid((String) obj);
                return;
            default:
                // Every other id registers the held player view with the service, using the given
                // Float.
                FeedAdPlayerView.registerWithService((FeedAdPlayerView) this.f$0, (Float) obj);
                return;
        }
    }
}

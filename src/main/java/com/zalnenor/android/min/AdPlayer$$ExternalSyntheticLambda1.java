/*
 * Callback with two uses, chosen by f$0. Case 0 routes an AdPlayer's JavaScript events the same
 * way as the event listener set in AdPlayer's constructor: logs are logged, click-throughs are
 * handled, and all other names go to the log callback. Any other value stores the received string
 * as the native user agent on a session request builder.
 */
package com.zalnenor.android.min;

import android.content.Intent;
import android.net.Uri;

import com.zalnenor.proto.Sessions;


public final /* synthetic */ class AdPlayer$$ExternalSyntheticLambda1 implements Callback {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ AdPlayer$$ExternalSyntheticLambda1(int i, Object obj) {
        this.f$0 = i;
        this.f$1 = obj;
    }

    @Override // com.zalnenor.android.min.Callback
    public final void accept(Object obj) {
        Sessions.CreateNativeSessionRequest.Builder builder;
        int i = this.f$0;
        Object obj2 = this.f$1;
        switch (i) {
            case 0:
                AdPlayer adPlayer = (AdPlayer) obj2;
                JsEvent jsEvent = (JsEvent) obj;
                adPlayer.getClass();
                String str = jsEvent.name;
                // Throws a NullPointerException here if the event has no name, before any branch
                // runs.
                str.getClass();
                boolean isLog = str.equals("AdLog");
                String str2 = jsEvent.data;
                if (!isLog) {
                    if (!str.equals("AdClickThru")) {
                        adPlayer.logCallback.accept(jsEvent.name);
                    } else {
                        // The click callback runs first, whether or not the URL is opened
                        // afterwards.
                        Runnable runnable = adPlayer.clickThruCallback;
                        if (runnable != null) {
                            runnable.run();
                        }
                        // When the player handles the click itself, no activity is started here.
                        if (!jsEvent.playerHandles) {
                            try {
                                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Android requires
                                // this flag when starting an activity from a context that is not
                                // an Activity.
                                adPlayer.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)).setFlags(268435456));
                            } catch (Throwable unused) {
                                // A failure such as no app handling the URL is only logged, so the
                                // event handler never throws.
                                Logger.i("VPAID", "error opening click out " + str2);
                            }
                        }
                    }
                } else {
                    Logger.i("VPAID", "ad log: " + str2);
                }
                return;
            default:
                builder = (Sessions.CreateNativeSessionRequest.Builder) obj2;
                builder.setUserAgentNative((String) obj);
                return;
        }
    }
}

/*
 * Records a loaded ad for a slot in the Dispatcher. From the slot's dispatch entry it takes the ad
 * id, session id, settings and assets. It adds the ad response and its media, and stores the
 * resulting SessionEntry in the dispatcher's sessions map under the delegate's adSlotKey.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Objects;

import java.util.HashMap;

public final class SessionRegistrar implements Callback {
    public final AdRequestDelegate delegate;
    public final AdRequest adResponse;

    public SessionRegistrar(AdRequestDelegate adRequestDelegate, AdRequest adResponse) {
        this.delegate = adRequestDelegate;
        this.adResponse = adResponse;
    }

    @Override
    public final void accept(Object obj) {
        AdRequestDelegate delegate = this.delegate;
        AdRequest adResponse = this.adResponse;
        DispatchEntry dispatchEntry = (DispatchEntry) obj;
        Dispatcher inst = Dispatcher.getInstance();

        String adSlotKey = delegate.adSlotKey;

        String id = dispatchEntry.getAdId();
        dispatchEntry.getPlacementId();
        dispatchEntry.getAdUnitId();
        Object settings = dispatchEntry.getSettings();
        String sessionId = dispatchEntry.getSessionId();
        Object assets = dispatchEntry.getAssets();
        Tags.GetNativeTagResponse response = adResponse.getResponse();
        UrlSource urlSource = adResponse.media;
        SessionEntry entry = new SessionEntry(id, sessionId, response, urlSource, settings, assets);
        // The write holds the dispatcher's monitor, so other code that locks the same instance
        // cannot interleave with it. A later response for the same slot replaces the earlier
        // entry.
        synchronized (inst) {
            Objects.toString(entry);
            ((HashMap) inst.sessions).put(adSlotKey, entry);
        }
    }
}

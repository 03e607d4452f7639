/*
 * Receives JSON strings from page JavaScript, parses them into VpaidAssetState or JsEvent objects,
 * and posts their delivery to the listener fields through the handler.
 */
package com.zalnenor.android.min;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsEventBridge {
    public final Handler handler;
    public Callback<VpaidAssetState> assetListener;
    public Callback<Exception> errorListener;
    public Callback<JsEvent> eventListener;

    public JsEventBridge(final Handler handler) {
        this.handler = handler;
    }

    /**
     * WebView calls interface methods on its own background thread, so delivery always goes
     * through the handler.
     */
    @JavascriptInterface
    public void onAssetUpdate(final String data) {
        final Handler target = this.handler;
        try {
            final JSONObject json = new JSONObject(data);
            final VpaidAssetState e = new VpaidAssetState(json);
            target.post(new JsEventBridgeAssetRunnable(this, e));
        } catch (JSONException | IllegalArgumentException ex) {
            // A malformed asset update reaches errorListener on the handler thread; listeners are
            // read when the posted work runs, not when it is posted.
            target.post(() -> { if (errorListener != null) errorListener.accept(ex); });
        }
    }

    @JavascriptInterface
    public void onEvent(final String data) {
        try {
            final JSONObject json = new JSONObject(data);
            final JsEvent e = new JsEvent(json);
            this.handler.post(new JsEventBridgeEventRunnable(this, e));
        } catch (JSONException | IllegalArgumentException ex) {
            // Malformed event JSON reaches no listener; the event is dropped.
            ex.getMessage();
        }
    }
}

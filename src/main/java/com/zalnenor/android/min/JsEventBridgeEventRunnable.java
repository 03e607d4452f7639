/*
 * Delivers one parsed JsEvent to the bridge's eventListener when run on the handler, reading the
 * listener at that moment and doing nothing if none is set.
 */
package com.zalnenor.android.min;

public final class JsEventBridgeEventRunnable implements Runnable {
    public final JsEventBridge bridge;
    public final JsEvent event;

    public JsEventBridgeEventRunnable(JsEventBridge bridge, JsEvent event) {
        this.bridge = bridge;
        this.event = event;
    }

    @Override
    public final void run() {
        Callback<JsEvent> listener = this.bridge.eventListener;
        if (listener != null) {
            listener.accept(this.event);
        }
    }
}

/*
 * Runs on the bridge's handler and gives one parsed asset state to whatever assetListener the
 * bridge holds at run time; with no listener the update is dropped.
 */
package com.zalnenor.android.min;

public final class JsEventBridgeAssetRunnable implements Runnable {
    public final JsEventBridge bridge;
    public final VpaidAssetState asset;

    public JsEventBridgeAssetRunnable(final JsEventBridge bridge, final VpaidAssetState asset) {
        this.bridge = bridge;
        this.asset = asset;
    }

    @Override
    public final void run() {
        final Callback<VpaidAssetState> listener = this.bridge.assetListener;
        if (listener != null) {
            listener.accept(this.asset);
        }
    }
}

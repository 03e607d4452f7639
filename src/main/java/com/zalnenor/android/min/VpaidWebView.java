/*
 * WebView that plays a VPAID creative through a bridge page. The constructor exposes the
 * JavaScript bridge and loads the tag's bridge URL. When the page first reports an asset state,
 * the view marks itself loaded and calls loadAd. bindState binds the asset and also calls loadAd,
 * which proceeds only once both have happened, so whichever comes last starts the load. loadAd
 * then swaps the bridge listener: a ready state builds an AdPlayer for the loaded listener, a
 * clean finish goes to the ready listener, and finish errors go to the error listener.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnenor.proto.Tags;

import java.nio.charset.StandardCharsets;

public final class VpaidWebView extends AdWebView {
    public final Supplier2<String> adIdSupplier;
    public final Runnable onImpression;
    /**
     * Progress interval in milliseconds, handed to each AdPlayer.
     */
    public final int progressIntervalMs = 77;
    public final String tagId;
    /**
     * Main-looper handler shared with the bridge; prepare drops its pending messages.
     */
    public final Handler mainHandler;
    /**
     * Exposed to page scripts as FAVpaidApi; loadAd replaces its listeners and prepare clears
     * them.
     */
    public JsEventBridge bridge;
    /**
     * Set when the bridge page first reports an asset state; loadAd does nothing before that.
     */
    public boolean loaded = false;
    /**
     * Bound by bindState; loadAd needs it to be non-null.
     */
    public AdAsset asset;
    public final VolumeController listener;
    public final Callback<Boolean> playableCallback;

    public VpaidWebView(
            Context context, AdRequest nativeTag,
            Callback<Boolean> readyCallback, Supplier2<String> adId,
            String tagId, Runnable onImpression, VolumeController listener, Callback<Boolean> playableCallback) {
        super(context, nativeTag, readyCallback);
        this.adIdSupplier = adId;
        this.tagId = tagId;
        this.onImpression = onImpression;
        this.listener = listener;
        this.playableCallback = playableCallback;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.bridge = new JsEventBridge(mainHandler);
        // Registered before the bridge URL is loaded, so the page can reach it from its first
        // load.
        this.addJavascriptInterface(bridge, "FAVpaidApi");
        // Until loadAd replaces it, navigations from the bridge page open outside this view and
        // load errors are reported.
        setWebViewClient(new BridgeClient(this));
        Tags.GetNativeTagResponse tag = nativeTag.getResponse();
        String bridgeUrl = tag.getVpaidBridgeUrl();
        // With no bridge URL nothing loads and the asset listener is never set, so loadAd never
        // gets past its loaded check; bindState reports it, as the error listener is set after
        // construction.
        if (!TextUtils.isEmpty(bridgeUrl)) {
            // This first report only marks the page as loaded; the reported state is not used, and
            // loadAd replaces this listener.
            bridge.assetListener = (state) -> {
                loaded = true;
                loadAd();
            };
            this.loadUrl(bridgeUrl);
        }
    }

    @Override
    public final void bindState(AdAsset adState) {
        asset = adState;
        if (TextUtils.isEmpty(nativeTag.getResponse().getVpaidBridgeUrl())) {
            if (errorListener != null) {
                errorListener.accept(new AdError("no VPAID Bridge set for VPAID tag", null, adIdSupplier.get(), tagId));
            }
            return;
        }
        loadAd();
    }

    public final void loadAd() {
        // Either order works. If bindState comes first, this returns until the page loads; if the
        // page loads first, it returns until bindState binds an asset.
        if (!loaded || asset == null) {
            return;
        }
        // Every navigation is handed to an external activity and blocked in this view; a failure
        // to start the activity is ignored.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (clickOutListener != null) {
                    clickOutListener.run();
                }
                try {
                    Context ctx = getContext();
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) { }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorListener != null) {
                    NativeAdError adError = new NativeAdError(nativeTag.getResponse(), description, adIdSupplier.get(), tagId);
                    errorListener.accept(adError);
                }
            }
        });
        // The local copy shadows the field. When it is null, an error is reported and nothing
        // loads.
        JsEventBridge bridge = this.bridge;
        if (bridge == null) {
            if (errorListener != null) {
                AdError error = new AdError("no jsToNative bridge", null, adIdSupplier.get(), tagId);
                errorListener.accept(error);
            }
            return;
        }
        JavascriptInvoker javascriptInvoker = new JavascriptInvoker(this);

        // The bridge gets the error listener as it stands at this moment; a listener set later
        // does not reach it.
        bridge.errorListener = errorListener;
        bridge.assetListener = (asset) -> {
            boolean ended = false;
            boolean finished;
            // Playback counts as finished when progress reaches a positive duration or the page
            // flags completion. For example, duration 30 with progress 30 is finished, while
            // duration 0 counts only through the complete flag.
            finished = (asset.duration > 0 && asset.progress >= asset.duration) || asset.complete;
            boolean hasError = !TextUtils.isEmpty(asset.error);
            // A finish without error tells the ready listener whether the ad was skipped, and
            // nothing else is done for that report.
            if (finished && !hasError) {
                ended = true;
                readyListener.accept(asset.skipped);
            }
            if (!ended) {
                boolean failed = false;
                // The same finish test: a finished state that carries error text becomes a
                // NativeAdError.
                if ((asset.duration > 0 && asset.progress >= asset.duration) || asset.complete) {
                    if (!TextUtils.isEmpty(asset.error)) {
                        failed = true;
                        if (errorListener != null) {
                            NativeAdError adError = new NativeAdError(nativeTag.getResponse(), asset.error, adIdSupplier.get(), tagId);
                            errorListener.accept(adError);
                        }
                    }
                }
                // Each report with playbackState "ready" that is not a finish with error builds a
                // new AdPlayer, so repeated ready reports produce repeated players.
                if (!failed && "ready".equals(asset.playbackState)) {
                    AdPlayer player = new AdPlayer(
                            getContext(), bridge, javascriptInvoker, nativeTag, progressIntervalMs, adIdSupplier, tagId,
                            errorListener, readyListener, clickOutListener, onImpression, listener, playableCallback,
                            (msg) -> {
                                if (vastEventListener != null) {
                                    switch (msg) {
                                        case "AdUserMinimize":
                                            vastEventListener.accept(TrackingEvent.collapse);
                                            break;
                                        case "AdUserClose":
                                            vastEventListener.accept(TrackingEvent.close);
                                            break;
                                        case "AdUserAcceptInvitation":
                                            vastEventListener.accept(TrackingEvent.acceptInvitation);
                                            break;
                                        case "AdInteraction":
                                            vastEventListener.accept(TrackingEvent.otherAdInteraction);
                                            break;
                                    }
                                }
                            }, asset);
                    if (loadedListener != null) {
                        loadedListener.accept(player);
                    }
                }
            }
        };
        Tags.GetNativeTagResponse tag = this.nativeTag.getResponse();
        // These locals shadow the asset field: asset is the asset URI, and renderer holds the
        // media parameters, with null treated as empty.
        String asset = this.asset.getUri().toString();
        String renderer = this.nativeTag.media.getParameters();
        // The parameters are UTF-8 bytes in Base64 without line breaks; for example, "ab" becomes
        // "YWI=", and the result is prefixed with fab64:.
        String encodedRenderer = Base64.encodeToString(getNonNullString(renderer).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String data = "fab64:" + encodedRenderer;
        int timeout = tag.getTag().getVpaidTimeout();
        // Calls the page script named load with the asset URI, the encoded parameters and the
        // tag's VPAID timeout.
        javascriptInvoker.invokeScript("load", 2, asset, data, timeout);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hardware acceleration is known only once the view is attached, so the check runs here.
        // Without it an error is reported, but the view stays attached.
        if (!isHardwareAccelerated()) {
            if (this.errorListener != null) {
                NativeAdError adError = new NativeAdError(nativeTag.getResponse(), "VPAID cannot play without hardware acceleration", adIdSupplier.get(), tagId);
                this.errorListener.accept(adError);
            }
        }
    }

    @Override
    public final void prepare() {
        // Tears the view down. The bridge listeners are cleared so later bridge reports no longer
        // reach this view, pending main-looper messages are dropped, and then the WebView is
        // destroyed.
        JsEventBridge jBridge = this.bridge;
        if (jBridge != null) {
            jBridge.assetListener = null;
            jBridge.eventListener = null;
            jBridge.errorListener = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        this.destroy();
    }

    private static String getNonNullString(String input) {
        return input == null ? "" : input;
    }

    /**
     * Client for the bridge page until loadAd installs its own, which behaves the same way.
     */
    private final class BridgeClient extends WebViewClient {
        private final VpaidWebView owner;

        BridgeClient(VpaidWebView vpaidView) {
            this.owner = vpaidView;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (owner.clickOutListener != null) {
                owner.clickOutListener.run();
            }
            try {
                Context ctx = getContext();
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                // do nothing
            }
            return true;
        }

        /**
         * Load errors of the bridge page become a NativeAdError carrying the failure description,
         * but only when an error listener is set.
         */
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (owner.errorListener != null) {
                String idString = owner.adIdSupplier.get();
                Tags.GetNativeTagResponse tag = owner.nativeTag.getResponse();
                NativeAdError adError = new NativeAdError(tag, description, idString, owner.tagId);
                owner.errorListener.accept(adError);
            }
        }
    }
}

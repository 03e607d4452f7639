/*
 * Presents an ad drawn in a WebView, either a VPAID creative or a plain HTML page, chosen by the
 * asset's API framework. prepare builds the renderer, wires its error, loaded, click-out and VAST
 * event listeners, and sizes it from the asset's dp size and the screen. It then attaches the
 * renderer to the current container if there is one; attachToView does the same attach later.
 * Playback calls go to vpaidAd when it is set, and otherwise do nothing or fall back to the
 * request's media duration. release shows the container's volume control again and drops vpaidAd.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.Map;

public final class AdPresenter extends AdPresenterBase {

    /**
     * Yields the current container, or null; it is read again in prepare and in release rather
     * than kept.
     */
    public final Observable2<BaseAdView> containerSupplier;
    public final EventReporter eventReporter;
    public final Runnable onClickOut;
    public final Runnable onImpression;
    public final VolumeController volumeController;
    public final Callback<Boolean> volumeCallback;
    /**
     * Created by prepare; before that it is null, and attachToView then attaches nothing.
     */
    public AdWebView renderer;
    /**
     * Every playback call checks this for null, and release clears it.
     */
    public PlaybackController vpaidAd;
    public AdPresenter(Context c, AdAsset asset, VolumeController volumeController, AdRequest nativeTag,
                       WeakObservable containerSupplier, Callback shutterCallback,
                       Callback playingCallback, Callback errorCallback,
                       EventReporter eventReporter, Callback<Boolean> volumeCallback,
                       Supplier2<String> sessionProvider,
                       Runnable onClickOut, Runnable onImpression, String placementId) {
        super(c, nativeTag, asset, sessionProvider, placementId, shutterCallback, playingCallback, errorCallback);
        this.containerSupplier = containerSupplier;
        this.eventReporter = eventReporter;
        this.onClickOut = onClickOut;
        this.onImpression = onImpression;
        this.volumeController = volumeController;
        this.volumeCallback = volumeCallback;
    }

    @Override
    public final void attachToView(BaseAdView view) {
        // The volume control stays hidden while this renderer is shown; release shows it again.
        view.setForceHideVolumeControl(true);
        ViewGroup rendererContainer = view.getRendererContainer();
        boolean attachToParent = true;
        // A view can have only one parent, so the renderer is removed from any earlier container
        // before addView.
        if (renderer != null) {
            ViewParent myParent = renderer.getParent();
            if (myParent instanceof ViewGroup) {
                try {
                    ((ViewGroup) myParent).removeView(renderer);
                } catch (Throwable ex) {
                    AdError error;
                    // The error is reported and the attach skipped only when the removal threw and
                    // the renderer still has a parent; if it ended up detached, the attach goes
                    // on.
                    if (renderer.getParent() != null) {
                        error = new AdError("could not detach webview from parent", ex, sessionProvider.get(), placementId);
                        errorCallback.accept(error);
                        attachToParent = false;
                    }
                }
            }
            if (attachToParent) {
                rendererContainer.addView(renderer);
                ViewGroup.LayoutParams lparams = renderer.getLayoutParams();
                // Centering is applied only when the container handed out FrameLayout params;
                // other layout params are left as they are.
                if (lparams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lparams;
                    flp.gravity = Gravity.CENTER;
                    renderer.setLayoutParams(flp);
                }
                // Raised above the container's other children so the page draws on top.
                renderer.bringToFront();
            }
        }
    }

    @Override
    public final int getCurrentPosition() {
        if (vpaidAd != null) {
            return vpaidAd.getCurrentPosition();
        } else {
            // html
            return 0;
        }
    }

    @Override
    public final int getDuration() {
        if (vpaidAd != null) {
            return vpaidAd.getDuration();
        } else {
            // Without a VPAID player, the duration declared in the request's media is used, cast
            // down to int.
            return (int) request.media.getDuration();
        }
    }

    @Override
    public final void play() {
        if (vpaidAd != null) {
            vpaidAd.start();
        }
    }

    @Override
    public final void pause() {
        if (vpaidAd != null) {
            // pause calls only pauseTracking, whereas stop calls pausePlayback on the same player.
            vpaidAd.pauseTracking();
        }
    }

    @Override
    public final void stop() {
        NullSafe.acceptIfNotNull((e) -> e.pausePlayback(), vpaidAd);
    }

    @Override
    public final void release() {
        // The volume control is restored only if a renderer was ever created. The container is
        // looked up again because it may not be the one used at attach time.
        NullSafe.acceptIfNotNull((view) -> {
            BaseAdView rc = containerSupplier.getCurrent();
            if (rc != null) {
                rc.setForceHideVolumeControl(false);
            }
        }, renderer);
        if (vpaidAd != null) {
            vpaidAd.release();
        }
        // Cleared after release, so later play, pause or volume calls do nothing.
        vpaidAd = null;
    }

    @Override
    public final void prepare(PlaybackGuard.Guarded deferred, Runnable vpaidReady, Callback errorHandler) {
        String url = asset.getUri().toString();
        String adType = asset.getApiFramework();
        // Any framework other than exactly "VPAID" gets the HTML renderer. equals is called on the
        // constant, so a null framework also gets it.
        boolean html = !("VPAID".equals(adType));
        if (!html) {
            // sessionProvider serves as the ad id supplier and placementId as the tag id; onImpression becomes
            // the view's onImpression.
            renderer = new VpaidWebView(context, request, playingCallback, sessionProvider, placementId, onImpression, volumeController, volumeCallback);
        } else {
            renderer = new HtmlAdWebView(context, request, playingCallback, onImpression);
        }
        // Page errors go to a callback that holds the deferred guard, the asset URL and the
        // caller's error handler.
        renderer.setOnErrorListener(new AdPresenter$$ExternalSyntheticLambda0(this, deferred, url, errorHandler));
        // The loaded result is passed on only through deferred.runIfEnabled, together with
        // vpaidReady.
        renderer.setOnLoadedListener((loaded) ->
                deferred.runIfEnabled(new AdPresenter$$ExternalSyntheticLambda4(this, loaded, vpaidReady)));
        renderer.setOnClickOutListener(onClickOut);
        // Each VAST event name from the page becomes a tracking context with the current position
        // and duration, which is then reported.
        renderer.setOnVastEventListener((eventName) -> {
            TrackingEventContext data = new TrackingEventContext(sessionProvider.get(), placementId, request.getResponse(), eventName,
                    request.media, asset, getCurrentPosition(), getDuration(), false);
            eventReporter.accept(data);
        });
        Map<String, String> headers = request.getResponse().getTag().getConfig().getHeaderOverridesMap();
        // The playback request report, with the header overrides, is sent only when the response
        // asks for sampling.
        if (request.getResponse().getReportingShouldSample()) {
            PlaybackRequestReport data = new PlaybackRequestReport(sessionProvider.get(), placementId, request.getResponse(), headers, asset);
            eventReporter.accept(data);
        }
        renderer.adState = asset;
        // The asset size in dp is converted to pixels with the system display metrics; for
        // example, 320 dp at density 2.0 gives 640 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, asset.getWidth(), Resources.getSystem().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, asset.getHeight(), Resources.getSystem().getDisplayMetrics());
        boolean scalable = asset.isScalable();
        boolean keepsAspectRatio = asset.maintainsAspectRatio();
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        renderer.scaler = new ResizeFit(width, height, widthPixels, heightPixels, scalable, keepsAspectRatio);
        // bindState runs after adState and scaler are set, because for VPAID it can start loading
        // the ad at once.
        renderer.bindState(asset);
        // With no container at this point the renderer stays detached until attachToView
        // runs.
        BaseAdView rc = containerSupplier.getCurrent();
        if (rc != null) {
            ViewGroup rendererContainer = rc.getRendererContainer();
            boolean attachToParent = true;
            // Both branches above assign renderer, so this check passes; the steps repeat
            // attachToView's attach for the container present now.
            if (renderer != null) {
                ViewParent myParent = renderer.getParent();
                if (myParent instanceof ViewGroup) {
                    try {
                        ((ViewGroup) myParent).removeView(renderer);
                    } catch (Throwable ex) {
                        AdError error;
                        if (renderer.getParent() != null) {
                            error = new AdError("could not detach webview from parent", ex, sessionProvider.get(), placementId);
                            errorCallback.accept(error);
                            attachToParent = false;
                        }
                    }
                }
                if (attachToParent) {
                    rendererContainer.addView(renderer);
                    ViewGroup.LayoutParams lparams = renderer.getLayoutParams();
                    if (lparams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lparams;
                        flp.gravity = Gravity.CENTER;
                        renderer.setLayoutParams(flp);
                    }
                    renderer.bringToFront();
                }
            }
        }
    }

    /**
     * The page draws itself in the WebView, not into a texture.
     */
    @Override
    public final void setSurfaceTarget(CachedTexture texture) {
        // do nothing
    }

    @Override
    public final void applyVolume(VolumeController.VolumeState state) {
        // Volume changes reach only a VPAID player; for an HTML page they are ignored here.
        if (vpaidAd != null) {
            vpaidAd.setVolume(state);
        }
    }
}

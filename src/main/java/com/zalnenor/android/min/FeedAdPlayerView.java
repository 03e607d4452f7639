/*
 * Splits the work of a player view among delegates: a visibility tracker that reports the visible
 * area, a resizing delegate that sizes the renderer container, an overlay presenter, and a
 * recycling delegate that reuses surface textures through a shared store. Attaching binds the
 * presenter, starts tracking, restores a cached surface texture and installs a recycling listener,
 * and detaching undoes these steps. setAsset replaces the resize rule and requests a layout that
 * onMeasure then applies. registerWithService hands the view to a started SDK service or parks it
 * until the service starts.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.FeedAdService;

import java.util.Objects;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;


/**
 * Base class for ad player views.
 */
public abstract class FeedAdPlayerView extends BaseAdView
        implements VideoOverlayPresenter.OverlaySource {

    public final VisibilityTracker visibilityDelegate;

    public final ResizingDelegate<FeedAdPlayerView> resizingDelegate;

    public final VideoOverlayPresenter<FeedAdPlayerView> componentBehaviourDelegate;

    public final RecyclingDelegate<FeedAdPlayerView> recyclingDelegate;

    /**
     * True only while the current asset declares the VPAID API framework; starts false.
     */
    public final ObservableState<Boolean> adHasOwnUI;

    /**
     * Instantiates a new player view.
     */
    public FeedAdPlayerView(final Context context) {
        super(context);

        // Every constructor builds the same delegates in the same order, each given this view, so
        // a change here has to be copied into the other three. The tracker callback passes the
        // visible area on as the float argument of registerWithService.
        this.visibilityDelegate = new VisibilityTracker(this, (Callback<Float>) area -> registerWithService(this, area));

        this.resizingDelegate = new ResizingDelegate<>(this);

        this.componentBehaviourDelegate = new VideoOverlayPresenter<>(this);

        this.recyclingDelegate = new RecyclingDelegate<>(this, TextureStore.getInstance());

        this.adHasOwnUI = new ObservableState<>(false);
    }

    public FeedAdPlayerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.visibilityDelegate = new VisibilityTracker(this, (Callback<Float>) area -> registerWithService(this, area));

        this.resizingDelegate = new ResizingDelegate<>(this);

        this.componentBehaviourDelegate = new VideoOverlayPresenter<>(this);

        this.recyclingDelegate = new RecyclingDelegate<>(this, TextureStore.getInstance());

        this.adHasOwnUI = new ObservableState<>(false);
    }

    public FeedAdPlayerView(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);

        this.visibilityDelegate = new VisibilityTracker(this, (Callback<Float>) area -> registerWithService(this, area));

        this.resizingDelegate = new ResizingDelegate<>(this);

        this.componentBehaviourDelegate = new VideoOverlayPresenter<>(this);

        this.recyclingDelegate = new RecyclingDelegate<>(this, TextureStore.getInstance());

        this.adHasOwnUI = new ObservableState<>(false);
    }

    public FeedAdPlayerView(final Context context, final AttributeSet attrs,
                            final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        this.visibilityDelegate = new VisibilityTracker(this, (Callback<Float>) area -> registerWithService(this, area));

        this.resizingDelegate = new ResizingDelegate<>(this);

        this.componentBehaviourDelegate = new VideoOverlayPresenter<>(this);

        this.recyclingDelegate = new RecyclingDelegate<>(this, TextureStore.getInstance());

        this.adHasOwnUI = new ObservableState<>(false);
    }

    @Override
    public Observable2<Boolean> getAdHasOwnUI() {
        return adHasOwnUI;
    }

    @Override
    public ObservableState<AdState> getAdState() {
        // The holder is a static instance created on first call, so every player view gets the
        // same object; the getters below follow the same pattern.
        if (AdStateHolder.instance == null) {
            AdStateHolder.instance = new AdStateHolder();
        }
        return AdStateHolder.instance;
    }

    @Override
    public Observable2<PlayerState> getPlayerState() {
        if (PlayerStateHolder.instance == null) {
            PlayerStateHolder.instance = new PlayerStateHolder();
        }
        return PlayerStateHolder.instance;
    }

    @Override
    public Observable2<PlaybackProgress> getProgress() {
        if (ProgressHolder.instance == null) {
            ProgressHolder.instance = new ProgressHolder();
        }
        return ProgressHolder.instance;
    }

    @Override
    public Observable2<Boolean> getShutterState() {
        if (ShutterStateHolder.instance == null) {
            ShutterStateHolder.instance = new ShutterStateHolder();
        }
        return ShutterStateHolder.instance;
    }

    @Override
    public float getVisibleAreaPercentage() {
        return visibilityDelegate.visibleAreaPercentage;
    }

    @Override
    public VolumeController getVolume() {
        if (VolumeHolder.instance == null) {
            VolumeHolder.instance = new VolumeHolder();
        }
        return VolumeHolder.instance;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view joins the shared player collection first and leaves it last in
        // onDetachedFromWindow.
        TextureCache.getInstance().players.add(this);

        componentBehaviourDelegate.bind();

        visibilityDelegate.start();

        /* Reuse the cached surface texture of this view, if there is one */
        final RecyclingDelegate<FeedAdPlayerView> recycling = this.recyclingDelegate;
        final TextureStore store = recycling.store;
        final BaseAdView view = recycling.view;
        final CachedTexture cached = store.lookup(view);
        // A cached texture is put back only if the store has one for this view and it differs from
        // the texture already set, so an unchanged texture is not set again.
        if (cached != null) {
            final SurfaceTexture currentTexture = view.getTextureView().getSurfaceTexture();
            final SurfaceTexture cachedTexture = cached.surfaceTexture;
            if (cachedTexture != currentTexture) {
                view.getTextureView().setSurfaceTexture(cachedTexture);
            }
        }
        // A new listener is installed on every attach; onDetachedFromWindow clears it with null.
        view.getTextureView().setSurfaceTextureListener(new RecyclingSurfaceTextureListener(view, store));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        componentBehaviourDelegate.unbind();

        visibilityDelegate.stop();

        recyclingDelegate.view.getTextureView().setSurfaceTextureListener(null);

        TextureCache.getInstance().players.remove(this);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final ResizingDelegate<FeedAdPlayerView> resizing = this.resizingDelegate;

        final ResizeFit sizing = resizing.sizing;
        final int[] size = resizing.size;

        // fit writes the chosen width and height into size[0] and size[1], an array that is reused
        // on every measure.
        sizing.fit(widthMeasureSpec, heightMeasureSpec, size);

        final BaseAdView view = resizing.view;
        final ViewGroup.LayoutParams rendererParams = view.getRendererContainer().getLayoutParams();

        rendererParams.width = size[0];
        rendererParams.height = size[1];

        view.getRendererContainer().setLayoutParams(rendererParams);

        // The container's layout params are set before the parent measures, so its children are
        // measured at the new size in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Recomputes visibility when this view or an ancestor is shown or hidden.
        visibilityDelegate.update();
    }

    public void setAsset(final AdAsset asset) {
        final ResizingDelegate<FeedAdPlayerView> resizing = this.resizingDelegate;
        Objects.toString(asset);

        // Asset sizes are in dp, converted with the system display metrics and truncated by the
        // cast: 320 dp at density 2.0 gives 640 px.
        final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, asset.getWidth(),
                Resources.getSystem().getDisplayMetrics());
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, asset.getHeight(),
                Resources.getSystem().getDisplayMetrics());
        final boolean scalable = asset.isScalable();
        final boolean maintainAspectRatio = asset.maintainsAspectRatio();
        final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        resizing.sizing = new ResizeFit(width, height, screenWidth, screenHeight, scalable, maintainAspectRatio);

        final View view = resizing.view;
        // invalidate and requestLayout make the new ResizeFit take effect in the next onMeasure.
        view.invalidate();
        view.requestLayout();

        // The match is exact and case-sensitive, and a null framework gives false because equals
        // is called on the literal.
        final boolean isVpaid = "VPAID".equals(asset.getApiFramework());
        adHasOwnUI.set(isVpaid);
    }

    @Override
    public void setDisplayConfiguration(final DisplayConfiguration config) {
        final VideoOverlayPresenter<FeedAdPlayerView> presenter = this.componentBehaviourDelegate;
        presenter.config = config;
        // refreshUi() applies the new configuration immediately.
        presenter.refreshUi();
    }

    /**
     * Adds the view to the player collection on every call. If the SDK is initialized, the view is
     * then attached with the given float to a started service, or else kept as the pending view.
     * When the SDK is not initialized, only the warning is logged.
     */
    public static void registerWithService(final FeedAdPlayerView view, final float volume) {
        TextureCache.getInstance().players.add(view);

        final FeedAdCore core = FeedAdCore.getInstance();

        if (!core.initialized) {
            Logger.w("FeedAdALC", "Not initialized! Call FeedAd.init(...) to initialize the SDK");
        }

        if (core.initialized) {
            final Pattern placementIdPattern = FeedAd.PLACEMENT_ID_PATTERN;
            final FeedAdService service = core.service;
            if (service != null && service.started) {
                service.attach(view, volume);
            } else {
                // keep the view until the service is ready
                core.pendingView = new WeakReference<>(view);
            }
        }
    }
}

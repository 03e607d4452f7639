/*
 * Video ad view that gives the overlay presenter the player's observable state, its volume and its
 * placement, and sizes its renderer to the ad asset. setAsset stores a ResizeFit in layoutHelper
 * and requests layout. onMeasure then uses the last stored fit to size the renderer container
 * before the normal measure pass. Attaching to the window binds the overlay presenter and starts
 * the visibility tracker, and detaching undoes both. Each percentage the tracker reports goes to
 * visibleArea together with this view.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class VideoAdView extends BaseAdView implements VideoOverlayPresenter.OverlaySource {

  public final ObservableState<AdState> adState;
  public final Observable2<PlaybackProgress> progress;
  public final String placementId;
  public final Observable2<PlayerState> playerState;
  /**
   * Starts false and is true only while the current asset declares the VPAID API framework.
   */
  public final ObservableState<Boolean> adHasOwnUi = new ObservableState<>(false);
  public final ObservableState shutterState;
  public final VolumeController volume;
  public final BiCallback<VideoAdView, Float> visibleArea;
  public final VisibilityTracker visibilityTracker;
  public final ResizingDelegate<VideoAdView> layoutHelper;
  public final VideoOverlayPresenter<VideoAdView> displayConfigurator;

  public VideoAdView(
      @NonNull Context context,
      @NonNull BiCallback<VideoAdView, Float> visibleArea,
      @NonNull VolumeController volume,
      @NonNull Observable2<PlaybackProgress> progress,
      @NonNull Observable2<PlayerState> playerState,
      @NonNull ObservableState<AdState> adState,
      @NonNull ObservableState shutterState,
      @NonNull String placementId,
      @NonNull Callback reportConsumer) {
    super(context);
    this.visibleArea = visibleArea;
    this.volume = volume;
    this.progress = progress;
    this.playerState = playerState;
    this.adState = adState;
    this.shutterState = shutterState;
    this.placementId = placementId;
    // The tracker reports a percentage, which is forwarded to the visibleArea callback together
    // with this view.
    visibilityTracker = new VisibilityTracker(
        this,
        percentage -> visibleArea.accept(this, (Float) percentage));
    layoutHelper = new ResizingDelegate<>(this);
    displayConfigurator = new VideoOverlayPresenter<>(this);
    // The texture view's surface listener is built with reportConsumer.
    getTextureView().setSurfaceTextureListener(new ReportingSurfaceTextureListener(reportConsumer));
  }

  @Override
  public View getBtnSkip() {
    return super.getBtnSkip();
  }

  @Override
  public void setDisplayConfiguration(DisplayConfiguration displayConfiguration) {
    // Storing the configuration alone changes nothing on screen. refreshUi applies it.
    displayConfigurator.config = displayConfiguration;
    displayConfigurator.refreshUi();
  }

  public void setAsset(AdAsset asset) {
    ResizingDelegate<VideoAdView> helper = layoutHelper;
    Objects.toString(asset);
    // Asset sizes are in dp and are converted to pixels using the system display metrics. For
    // example, 320 dp at density 2.0 gives 640 px, and the int cast drops any fraction.
    int width = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, asset.getWidth(), Resources.getSystem().getDisplayMetrics());
    int height = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, asset.getHeight(), Resources.getSystem().getDisplayMetrics());
    boolean scalable = asset.isScalable();
    boolean keepAspectRatio = asset.maintainsAspectRatio();
    // The full screen size in pixels is passed to ResizeFit next to the asset size and its scaling
    // flags.
    int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
    int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
    helper.sizing =
        new ResizeFit(width, height, widthPixels, heightPixels, scalable, keepAspectRatio);
    View view = helper.view;
    // invalidate and requestLayout make the view redraw and measure again, so onMeasure picks up
    // the new ResizeFit.
    view.invalidate();
    view.requestLayout();
    // The comparison is exact and case-sensitive, and a null framework gives false.
    adHasOwnUi.set("VPAID".equals(asset.getApiFramework()));
  }

  @Override
  public Observable2<PlayerState> getPlayerState() {
    return playerState;
  }

  @Override
  public Observable2<PlaybackProgress> getProgress() {
    return progress;
  }

  @Override
  public Observable2<Boolean> getShutterState() {
    return shutterState;
  }

  @Override
  public ObservableState<AdState> getAdState() {
    return adState;
  }

  @Override
  public VolumeController getVolume() {
    return volume;
  }

  @Override
  public Observable2<Boolean> getAdHasOwnUI() {
    return adHasOwnUi;
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }

  @Override
  public float getVisibleAreaPercentage() {
    // Returns the last value the tracker stored; it does not measure again.
    return visibilityTracker.visibleAreaPercentage;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Binding and tracking are tied to window attachment, so onDetachedFromWindow stops both.
    displayConfigurator.bind();
    visibilityTracker.start();
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    displayConfigurator.unbind();
    visibilityTracker.stop();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ResizingDelegate<VideoAdView> helper = layoutHelper;
    ResizeFit sizeCalculator = helper.sizing;
    int[] measuredSize = helper.size;
    // fit writes width into index 0 and height into index 1 of the size array, which the helper
    // reuses on every measure.
    sizeCalculator.fit(widthMeasureSpec, heightMeasureSpec, measuredSize);
    BaseAdView view = helper.view;
    ViewGroup.LayoutParams layoutParams = view.getRendererContainer().getLayoutParams();
    layoutParams.width = measuredSize[0];
    layoutParams.height = measuredSize[1];
    view.getRendererContainer().setLayoutParams(layoutParams);
    // The container's layout params are set before super.onMeasure, so the children are measured
    // with the fitted size.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Checks the visible area again whenever this view or an ancestor changes visibility.
    visibilityTracker.update();
  }
}

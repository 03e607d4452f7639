package com.zalnenor.android.core;

import com.zalnenor.android.min.AdRequestDelegate;
import com.zalnenor.android.min.ErrorWithReason;
import com.zalnenor.android.min.EventLogger;
import com.zalnenor.android.min.FeedAdErrorImpl;
import com.zalnenor.android.min.FeedAdPlayerView;
import com.zalnenor.android.min.Supplier2;
import com.zalnenor.android.min.TextureCache;

import java.util.WeakHashMap;

/**
 * The ad service of the initialized SDK: player views attach to it with their visible area, and
 * the players are ranked by it (the most visible one first). A view that becomes visible for the
 * first time gets the ad of its placement; its ad pauses while the view is hidden.
 */
public final class FeedAdService {

  public boolean started;

  /** The most visible player view (the first of the ranked players), or null. */
  public final Supplier2<FeedAdPlayerView> playerView = () -> TextureCache.getInstance().players.getCurrent();

  final WeakHashMap<FeedAdPlayerView, PlacementAdPlayback> playbacks = new WeakHashMap<>();

  /** The delegate of the placement whose ad is shown, or null. */
  public AdRequestDelegate currentAd;
  /** The service's events (the app's custom events with the current ad). */
  public final EventLogger eventConsumer = new EventLogger();

  /** An error of the current placement's ad goes to the app's listeners. */
  public void onError(final ErrorWithReason error) {
    if (currentAd != null) {
      FeedAdCore.getInstance().feedAdListener.onError(currentAd.placementId.get(), new FeedAdErrorImpl(error));
    }
  }

  public void attach(final FeedAdPlayerView view, final float visibleArea) {
    // Adding again moves the view to its place for the new visible area.
    TextureCache.getInstance().players.add(view);
    final PlacementAdPlayback shown = playbacks.get(view);
    if (shown != null) {
      shown.setVisible(visibleArea > 0);
    } else if (visibleArea > 0) {
      final PlacementAdPlayback playback = new PlacementAdPlayback(view);
      playbacks.put(view, playback);
      playback.start();
    }
  }

  /** Whether [view]'s ad has ended (completed or failed); false while it has not had one. */
  public boolean hasEnded(final FeedAdPlayerView view) {
    final PlacementAdPlayback playback = playbacks.get(view);
    return playback != null && playback.ended();
  }
}

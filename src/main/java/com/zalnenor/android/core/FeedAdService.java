package com.zalnenor.android.core;

import com.zalnenor.android.min.FeedAdPlayerView;
import com.zalnenor.android.min.TextureCache;

/**
 * The ad service of the initialized SDK: player views attach to it with their visible area, and
 * the players are ranked by it (the most visible one first).
 */
public final class FeedAdService {

  public boolean started;

  public void attach(final FeedAdPlayerView view, final float visibleArea) {
    // Adding again moves the view to its place for the new visible area.
    TextureCache.getInstance().players.add(view);
  }
}

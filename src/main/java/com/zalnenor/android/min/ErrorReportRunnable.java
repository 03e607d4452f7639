/*
 * Builds a PlaybackError from a MediaPlayer error pair and passes it to the player's
 * errorCallback. Session id, placement id and request all come from the VideoMediaPlayer. The
 * error tracking entries of the request supply the URL list. VideoMediaPlayer queues this runnable
 * through its playback guard once preparation has finished.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ErrorReportRunnable implements Runnable {

  public final VideoMediaPlayer player;
  public final int what;
  public final int extra;

  public ErrorReportRunnable(VideoMediaPlayer player, int what, int extra) {
    this.player = player;
    this.what = what;
    this.extra = extra;
  }

  @Override
  public final void run() {
    final VideoMediaPlayer videoMediaPlayer = player;

    String sessionId = videoMediaPlayer.sessionProvider.get();
    String placementId = videoMediaPlayer.placementId;
    AdRequest request = videoMediaPlayer.request;
    List<TrackingEntry> errorTrackers =
        (List) request.media.getEntriesByType().get(TrackingEvent.error);
    // With no error trackers the URL list stays empty and is never null.
    List errorUrls = Collections.emptyList();
    if (errorTrackers != null) {
      List trackers = FluentList.of((List) errorTrackers).items;
      ArrayList urls = new ArrayList<>(trackers.size());
      for (TrackingEntry tracker : (List<TrackingEntry>) trackers) {
        urls.add(tracker.getUrl());
      }
      errorUrls = new FluentList<>(urls).items;
    }
    // what and extra are the codes MediaPlayer passed to its error listener, forwarded without
    // change.
    PlaybackError error = new PlaybackError(this.what,
        this.extra,
        sessionId,
        placementId,
        request.getResponse(),
        (Collection) errorUrls
    );

    videoMediaPlayer.errorCallback.accept(error);
  }
}

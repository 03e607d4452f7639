/*
 * Serves as either a progress listener or a custom-event forwarder, chosen by id. Id 0 treats obj
 * as a ViewabilityTracker and updates its snapshot on each PlaybackProgress. Any other id treats
 * obj as a FeedAdService and turns a CustomEvent into a ServiceEvent for its eventConsumer.
 * ViewabilityTracker registers the id 0 form on its progress source, so that branch runs once per
 * progress update.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.CustomEvent;
import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.android.core.SdkCore;
import com.zalnenor.proto.Tags;

public final class MultiCallback implements Callback {

    public final int id;
    public final Object obj;

    public MultiCallback(int id, Object obj) {
        this.id = id;
        this.obj = obj;
    }

    @Override
    public final void accept(Object that) {
        switch (this.id) {
            case 0:{
                ViewabilityTracker tracker = (ViewabilityTracker)this.obj;
                PlaybackProgress playbackProgress = (PlaybackProgress)that;
                if (tracker.notified) return;
                // True when the supplied volume is at least the tracker's threshold; only such
                // time counts as viewed.
                boolean playerIsMuted = ((Float)tracker.volumeSupplier.get()).floatValue() >= tracker.threshold;
                int latestPosition = (int) playbackProgress.position;
                ViewabilityTracker.Snapshot record = tracker.snapshot;
                if (record == null) {
                    tracker.snapshot = new ViewabilityTracker.Snapshot(latestPosition, 0, playerIsMuted);
                } else {

                    boolean retainOnPause = tracker.retainOnPause;
                    int totalTimeViewed = record.viewedTime;

                    // Below the threshold the run restarts at this position and is marked not in
                    // view; the viewed time survives only when retainOnPause is set.
                    if (!playerIsMuted) {
                        tracker.snapshot = new ViewabilityTracker.Snapshot(latestPosition, !retainOnPause? 0: totalTimeViewed, false);
                    } else {
                        int lastPosition = record.lastPosition;
                        // A position that does not move forward leaves the snapshot unchanged.
                        // Time is added only when the previous snapshot was already in view, e.g.
                        // last position 1000, new position 1500 and viewed 300 give 800. Coming
                        // back into view keeps or clears the total according to retainOnPause,
                        // without adding the gap.
                        if (latestPosition > lastPosition) {
                            tracker.snapshot = new ViewabilityTracker.Snapshot(latestPosition,
                                    !record.inView?
                                        retainOnPause? totalTimeViewed: 0:
                                        latestPosition - lastPosition + totalTimeViewed,
                                    true);
                        }
                    }
                }
                // With a required duration of 0 this fires on the very first update.
                if (tracker.snapshot.viewedTime >= tracker.requiredDuration) {
                    tracker.onViewable.accept(Boolean.TRUE);
                    tracker.notified = true;
                }
                return;
            }
            default:{
                FeedAdService feedAdService = (FeedAdService)this.obj;
                CustomEvent customEvent = (CustomEvent)that;
                feedAdService.getClass();
                // Events are dropped entirely when the SDK config mode is 1.
                if (SdkCore.getInstance().config.getMode() == 1) return;
                // Without a current ad the event carries no placement id and no response; with
                // one, the response is null when the ad has no current request.
                if (feedAdService.currentAd == null) {
                    feedAdService.eventConsumer.accept(
                            new ServiceEvent(
                                    customEvent,
                                    null,
                                    null,
                                    SdkCore.getInstance().config.getValue()
                            ),
                            null
                    );
                } else {
                    AdRequest currentResponse = feedAdService.currentAd.currentResponse;
                    Tags.GetNativeTagResponse response =
                            currentResponse == null ?
                                    null :
                                    currentResponse.getResponse();
                    ServiceEvent serviceEvent = new ServiceEvent(customEvent, feedAdService.currentAd.placementId.get(), response, SdkCore.getInstance().config.getValue());
                    feedAdService.eventConsumer.accept(serviceEvent, null);
                }
                return;
            }
        }
    }

}

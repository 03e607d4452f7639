/*
 * Callback that picks one of two actions by the id given at construction. Id 0 builds a tracking
 * context from the AdPresenter held in f$0 and sends it to that presenter's event reporter. Any
 * other id attaches the presenter it receives to the BaseAdView held in f$0.
 */
package com.zalnenor.android.min;

public final class AdPresenter$$ExternalSyntheticLambda2 implements Callback {
    public final int $r8$classId;
    public final Object f$0;

    public AdPresenter$$ExternalSyntheticLambda2(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                AdPresenter adPresenter = (AdPresenter) this.f$0;
                TrackingEvent trackingEvent = (TrackingEvent) obj;
                // The position and duration are read from the presenter at the moment the event
                // arrives, so they reflect the playback at that time.
                TrackingEventContext eventContext = new TrackingEventContext(adPresenter.sessionProvider.get(), adPresenter.placementId, adPresenter.request.getResponse(), trackingEvent, adPresenter.request.media, adPresenter.asset, adPresenter.getCurrentPosition(), adPresenter.getDuration(), false);
                adPresenter.eventReporter.accept(eventContext);
                return;
            // Ids are not range-checked, so every id other than 0 lands here.
            default:
                BaseAdView baseAdView = (BaseAdView) this.f$0;
                AdPresenterBase presenter = (AdPresenterBase) obj;
                presenter.attachToView(baseAdView);
                return;
        }
    }
}

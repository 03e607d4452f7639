/*
 * Runnable whose kind picks one of three deferred calls, reading target and argument as the types
 * that branch needs. Kind 0 hands the loaded ad's URL source and response to
 * NativeAdPresenter.onAdLoaded, kind 1 finishes a scheduler job, and any other kind reports audio
 * enablement to a listener.
 */
package com.zalnenor.android.min;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.gms.internal.ads.zzewr;

public final class NativeAdPresenterRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public NativeAdPresenterRunnable(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    NativeAdPresenter presenter = (NativeAdPresenter) this.target;
                    AdRequest nativeTag = (AdRequest) this.argument;
                    // The placement id is read when run executes, not when the runnable was built.
                    presenter.onAdLoaded(presenter.placementIdSupplier.get(), nativeTag.adUrlSource, nativeTag.getResponse());
                    return;
                }
            case 1:
                {
                    JobService service = (JobInfoSchedulerService) this.target;
                    JobParameters parameters = (JobParameters) this.argument;
                    // Passing false to jobFinished tells the system not to reschedule the job.
                    service.jobFinished(parameters, false);
                    return;
                }
            default:
                {
                    AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                    zzewr counters = (zzewr) this.argument;
                    // The argument is passed to the listener as it is.
                    dispatcher.listener.onAudioEnabled(counters);
                    return;
                }
        }
    }
}

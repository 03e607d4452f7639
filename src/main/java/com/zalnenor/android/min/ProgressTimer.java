package com.zalnenor.android.min;

/**
 * Pause sets ticker.paused to true and start sets it to false. Cancel and release
 * both stop the ticker.
 */
public final class ProgressTimer implements PlaybackTimer {

    public final ProgressTicker ticker;

    public ProgressTimer(AdRequest adRequest, Callback callback, Runnable runnable) {
        super();
        // The media duration is narrowed to int. On completion Boolean.FALSE goes to the
        // callback. Each tick runs the runnable only when both of its values are positive.
        this.ticker = new ProgressTicker((int) adRequest.media.getDuration(), 77, () -> callback.accept(Boolean.FALSE), (position, duration) -> {
            if (position > 0 && duration > 0) {
                runnable.run();
            }
        });


    }

    @Override
    public final void onVolumeChanged(VolumeController.VolumeState volumeState) {}

    @Override
    public final void cancel() {
        this.ticker.stop();
    }

    @Override
    public final void pause() {
        this.ticker.paused = true;
    }

    @Override
    public final int getPosition() {
        return (int) this.ticker.getProgress().position;
    }

    @Override
    public final int getDuration() {
        return (int) this.ticker.getProgress().duration;
    }

    @Override
    public final void start() {
        this.ticker.paused = false;
    }

    @Override
    public final void release() {
        this.ticker.stop();
    }
}

/*
 * Reports the delegate's audio level as a Float. It is 1.0 when the volume controller's current
 * state is audible, and 0.0 when that state is not audible or does not exist yet.
 */
package com.zalnenor.android.min;

public final class VisibleAreaSupplier implements Supplier2 {
    public final AdRequestDelegate delegate;

    public VisibleAreaSupplier(AdRequestDelegate adRequestDelegate) {
        this.delegate = adRequestDelegate;
    }

    @Override
    public final Object get() {
        AdRequestDelegate delegate = this.delegate;
        VolumeController.VolumeState volumeState = delegate.visibilityState.getCurrent();
        boolean volumeSet = (volumeState != null ? Boolean.valueOf(volumeState.isAudible) : Boolean.FALSE).booleanValue();

        float audioLevel = 0.0f;
        if (volumeSet) {
            audioLevel = 1.0f;
        }
        return audioLevel;
    }
}

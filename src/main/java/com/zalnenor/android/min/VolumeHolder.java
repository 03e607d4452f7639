package com.zalnenor.android.min;

/**
 * The one process-wide volume, shared by every player view.
 */
public final class VolumeHolder extends VolumeController {

    public static VolumeHolder instance;
}

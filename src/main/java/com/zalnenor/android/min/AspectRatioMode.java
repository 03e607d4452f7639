package com.zalnenor.android.min;

/**
 * Whether a scaled asset keeps its aspect ratio.
 */
public enum AspectRatioMode {
    MaintainAspectRatioOn,
    MaintainAspectRatioOff
}

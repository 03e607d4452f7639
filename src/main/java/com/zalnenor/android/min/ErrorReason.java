package com.zalnenor.android.min;

/**
 * Why a sampled playback report was sent.
 */
public enum ErrorReason {
    ErrorReasonUnknown,
    ErrorReasonMediaPlaybackFailed
}

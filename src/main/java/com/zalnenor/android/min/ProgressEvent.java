package com.zalnenor.android.min;

/**
 * An event of an ad request that the SDK reports for the responses it samples.
 */
public interface ProgressEvent {
}

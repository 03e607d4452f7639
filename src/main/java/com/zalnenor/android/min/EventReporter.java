package com.zalnenor.android.min;

/**
 * Receives the events of an ad request that the SDK reports.
 */
public interface EventReporter extends Callback<ProgressEvent> {
}

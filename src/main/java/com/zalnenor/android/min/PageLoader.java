package com.zalnenor.android.min;

/**
 * A pending load of an HTML ad's page that the view cancels when it is released.
 */
public interface PageLoader {
    void cancel();
}

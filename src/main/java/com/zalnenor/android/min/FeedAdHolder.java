/*
 * Wraps a FeedAdService, exposed through the delegate field that the constructor sets once.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdService;

public final class FeedAdHolder
{
    public final FeedAdService delegate;

    public FeedAdHolder(EventReporter scheduler, AppInfoProvider appInfoProvider, FeedAdService delegate, Runnable afterSdkInit)
    {
        this.delegate = delegate;
    }
}

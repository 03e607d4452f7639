package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdService$$ExternalSyntheticLambda9;

/**
 * Holds the delegate passed at construction; the field is set once and never changes.
 */
public final class FeedAdHolder
{
    public final FeedAdDelegate delegate;

    public FeedAdHolder(OperationScheduler scheduler, AppInfoProvider appInfoProvider, FeedAdDelegate delegate, FeedAdService$$ExternalSyntheticLambda9 afterSdkInit)
    {
        this.delegate = delegate;
    }
}

package com.zalnenor.android.core;

import com.zalnenor.android.min.AdRequest;
import com.zalnenor.android.min.AdRequestDelegate;
import com.zalnenor.android.min.Supplier2;

/**
 * Supplies the ad request that a placement's delegate accepted, or null before one arrived.
 */
public final class DelegateCallback implements Supplier2<AdRequest> {

  public final int classId;
  public final AdRequestDelegate delegate;

  public DelegateCallback(final int classId, final AdRequestDelegate delegate) {
    this.classId = classId;
    this.delegate = delegate;
  }

  @Override
  public AdRequest get() {
    return delegate.currentResponse;
  }
}

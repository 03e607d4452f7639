package com.zalnenor.android.core;

import com.zalnenor.android.min.AdRequestDelegate;
import com.zalnenor.android.min.Callback;

/**
 * Hands the failures of an ad's verification sessions to the event log of the placement's
 * delegate.
 */
public final class RendererFactory implements Callback<Object> {

  public final int classId;
  public final AdRequestDelegate delegate;

  public RendererFactory(final int classId, final AdRequestDelegate delegate) {
    this.classId = classId;
    this.delegate = delegate;
  }

  @Override
  public void accept(final Object failure) {
    delegate.eventLogger.accept(failure, null);
  }
}

package com.zalnenor.android.core;

import com.zalnenor.android.min.Supplier2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Supplies the current value of a reference on every call (the delegate's placement id, which
 * changes when another placement's view becomes visible).
 */
public final class ReferenceSupplier implements Supplier2<Object> {

  public final int classId;
  public final AtomicReference<?> reference;

  public ReferenceSupplier(final int classId, final AtomicReference<?> reference) {
    this.classId = classId;
    this.reference = reference;
  }

  @Override
  public Object get() {
    return reference.get();
  }
}

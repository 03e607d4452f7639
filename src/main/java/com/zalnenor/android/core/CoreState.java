package com.zalnenor.android.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The SDK core's pending entries, one set per process: an ad session counts as playable only
 * while none is pending (GatedAdSession).
 */
public final class CoreState {

  private static final CoreState INSTANCE = new CoreState();

  public final Set<String> entries = Collections.synchronizedSet(new HashSet<>());

  public static CoreState getInstance() {
    return INSTANCE;
  }

  /** A copy of the pending entries. */
  public Set<String> snapshot() {
    synchronized (entries) {
      return new HashSet<>(entries);
    }
  }
}

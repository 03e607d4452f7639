/*
 * A PlayerController that passes every dependency to its superclass and changes two things.
 * Playback is allowed only while the shared CoreState has no entries, and reset also clears the
 * isReady flag.
 */
package com.zalnenor.android.min;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnenor.android.core.CoreState;

public final class GatedAdSession extends PlayerController {

  /**
   * reset() sets this back to false after the superclass reset.
   */
  public boolean isReady;

  public GatedAdSession(
      @NonNull Context context,
      WeakObservable weakContextWrapper,
      @NonNull EventLogger analytics,
      @NonNull FeedAdStateListener listenerWrapper,
      @NonNull AdStateRules adStateRules,
      @NonNull Callback<Boolean> adHasOwnUINotifier,
      @NonNull EventReporter reportConsumer,
      @NonNull Supplier2<String> isErrorSupplier,
      @NonNull Callback onAdVolumeChanged,
      @NonNull MediaRendererFactory mediaRendererFactory) {
    super(
        context,
        weakContextWrapper,
        analytics,
        listenerWrapper,
        adStateRules,
        adHasOwnUINotifier,
        reportConsumer,
        isErrorSupplier,
        onAdVolumeChanged,
        mediaRendererFactory);
  }

  @Override
  public final boolean isPlayable() {
    // Both conditions must hold. A single entry in the CoreState singleton blocks playback even
    // when the superclass would allow it.
    return super.isPlayable() && CoreState.getInstance().entries.isEmpty();
  }

  @Override
  public final void reset() {
    super.reset();
    isReady = false;
  }
}

/*
 * Applies a chosen maximum bitrate on a live TV controls fragment. With a current channel, the
 * player is set up again with this bitrate plus the preferred subtitle and dimension. Without one,
 * only the preference is stored.
 */
package de.cyreno.android.common.ads.mobile.ui;

import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvControlsFragment;

import java8.util.Optional;
import java8.util.function.Consumer;

final class PreferredMaxBitrateConsumer implements Consumer<Integer> {

  private final LiveTvControlsFragment fragment;

  PreferredMaxBitrateConsumer(final LiveTvControlsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(final Integer preferredMaxBitrate) {
    Optional.ofNullable(this.fragment.viewModel.currentChannel.getValue())
      .ifPresent(channel -> this.fragment.streabro.setupDimension(channel, preferredMaxBitrate,
        this.fragment.viewModel.preferredSubtitle.getValue(),
        this.fragment.viewModel.preferredDimension.getValue()));

    // postValue updates the preference asynchronously on the main thread, so this may be called
    // from any thread.
    this.fragment.viewModel.preferredMaxBitrate.postValue(preferredMaxBitrate);
  }
}

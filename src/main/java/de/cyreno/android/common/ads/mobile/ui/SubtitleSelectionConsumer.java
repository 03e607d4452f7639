/*
 * Applies a subtitle choice on a live TV controls fragment. The no-subtitle option is turned into
 * null first. The player is set up only when a channel is current and a subtitle typeface is
 * present. The preference is posted in every case.
 */
package de.cyreno.android.common.ads.mobile.ui;

import androidx.annotation.Nullable;

import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvControlsFragment;

import java8.util.Optional;
import java8.util.function.Consumer;

final class SubtitleSelectionConsumer implements Consumer<String> {

  private final LiveTvControlsFragment fragment;

  SubtitleSelectionConsumer(final LiveTvControlsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(@Nullable String subtitle) {
    // "__none" stands for the option without subtitles
    if ("__none".equals(subtitle)) {
      subtitle = null;
    }
    // Copied into a final local because the lambda below cannot capture the reassigned parameter.
    final String selectedSubtitle = subtitle;

    Optional.ofNullable(this.fragment.viewModel.currentChannel.getValue())
      .ifPresent(channel -> this.fragment.subtitleTypeface.ifPresent(typeface -> this.fragment.streabro.setupSubtitle(channel, selectedSubtitle, typeface)));

    this.fragment.viewModel.preferredSubtitle.postValue(selectedSubtitle);
  }
}

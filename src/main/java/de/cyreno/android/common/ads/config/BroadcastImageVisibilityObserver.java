/*
 * Re-evaluates the broadcast image visibility of a live TV channel page on each change, ignoring
 * the new Boolean and recomputing from stream state, current-channel flag and cast device.
 */
package de.cyreno.android.common.ads.config;

import androidx.lifecycle.Observer;

import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvChannelSelectionPageFragment;

final class BroadcastImageVisibilityObserver implements Observer<Boolean> {

  private final LiveTvChannelSelectionPageFragment fragment;

  BroadcastImageVisibilityObserver(final LiveTvChannelSelectionPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(final Boolean show) {
    this.fragment.isBroadcastImageVisible(this.fragment.viewModel.liveStreamState, this.fragment.isCurrentChannel,
      this.fragment.castConnection.getCastDevice());
  }
}

/*
 * Reports a failed load on a soccer team overview fragment. When given false, its loading UI shows
 * the data-load error string. True leaves the UI unchanged.
 */
package de.cyreno.android.common.ads.mobile.ui;

import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewFragment;
import de.cyreno.em2016.R;

import java8.util.function.Consumer;

public final class LoadingErrorConsumer implements Consumer<Boolean> {

  private final SoccerTeamDetailOverviewFragment fragment;

  public LoadingErrorConsumer(final SoccerTeamDetailOverviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean loaded) {
    if (!loaded) {
      this.fragment.loadingUi.onError(this.fragment.getString(R.string.error_data_load), true);
    }
  }
}

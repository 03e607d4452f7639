/*
 * Consumer that removes each received sorted-position item from the wrapped soccer team overview
 * adapter, so a stream of selected items can be deleted with forEach.
 */
package de.cyreno.android.common.ads.mobile.ui;

import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewAdapter;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;

import java8.util.function.Consumer;

final class SoccerTeamItemRemover implements Consumer<SortedPositionItem> {

  private final SoccerTeamDetailOverviewAdapter adapter;

  SoccerTeamItemRemover(final SoccerTeamDetailOverviewAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void accept(final SortedPositionItem recyclerViewItem) {
    this.adapter.removeItem(recyclerViewItem);
  }
}

/*
 * Consumer that removes each received item from the wrapped heterogeneous recycler view adapter,
 * so a stream of selected items can be deleted with forEach.
 */
package de.cyreno.android.common.ads.mobile.ui;

import de.cyreno.android.common.ui.recycler_view.HeterogeneousArrayRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;

import java8.util.function.Consumer;

public final class RecyclerItemRemover implements Consumer<RecyclerViewItem> {

  private final HeterogeneousArrayRecyclerViewAdapter adapter;

  RecyclerItemRemover(final HeterogeneousArrayRecyclerViewAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void accept(final RecyclerViewItem item) {
    this.adapter.removeItem(item);
  }
}

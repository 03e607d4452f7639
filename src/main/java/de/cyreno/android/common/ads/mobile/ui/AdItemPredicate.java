/*
 * Predicate that matches only recycler view items that are AdItem instances, for picking ads out
 * of a sorted item list.
 */
package de.cyreno.android.common.ads.mobile.ui;

import de.cyreno.android.common.soccer.ui.list_items.AdItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;

import java8.util.function.Predicate;

final class AdItemPredicate implements Predicate<SortedPositionItem> {

    @Override
    public boolean test(final SortedPositionItem recyclerViewItem) {
      return recyclerViewItem instanceof AdItem;
    }
  }

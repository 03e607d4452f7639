/*
 * Predicate that accepts a list only when it holds at least one element.
 */
package de.cyreno.android.common.ads.mobile.ui;

import java.util.List;

import java8.util.function.Predicate;

final class NonEmptyListPredicate implements Predicate<List> {
    @Override
    public boolean test(final List list) {
      return !list.isEmpty();
    }
  }

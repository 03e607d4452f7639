/*
 * Accepts an interval only when it is above zero. Zero and negatives fail.
 */
package de.cyreno.android.common.ads.mobile.ui;

import java8.util.function.Predicate;

final class PositiveIntervalPredicate implements Predicate<Integer> {
    @Override
    public boolean test(final Integer interval) {
      return interval > 0;
    }
  }

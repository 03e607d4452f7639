/*
 * Predicate passing any non-null broadcast, so filtering with it drops null entries.
 */
package de.cyreno.android.common.ads.mobile.ui;

import de.cyreno.android.api.models.Broadcast;

import java8.util.Objects;
import java8.util.function.Predicate;

final class NonNullBroadcastPredicate implements Predicate<Broadcast> {
    @Override
    public boolean test(final Broadcast broadcast) {
      return Objects.nonNull(broadcast);
    }
  }

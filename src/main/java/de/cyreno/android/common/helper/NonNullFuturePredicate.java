/*
 * Tests futures for null and passes only non-null ones; Futures.cancel uses it to skip null
 * entries before cancelling.
 */
package de.cyreno.android.common.helper;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.Predicate;

/**
 * A non-null filter for futures.
 */
public final class NonNullFuturePredicate implements Predicate<CompletableFuture<?>> {

    @Override
    public final boolean test(CompletableFuture<?> completableFuture) {
        return Objects.nonNull(completableFuture);
    }
}

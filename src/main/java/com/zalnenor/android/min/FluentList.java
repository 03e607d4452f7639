/*
 * Wraps a list so filter and map can be chained; of copies the given collection, and each step
 * builds a new ArrayList and leaves the wrapped list unchanged.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list wrapper for chained filter and map steps; each step returns a new list.
 */
public final class FluentList<T> {

    public final List<T> items;

    /**
     * The constructor keeps the list it is given without copying it, so later changes to that list
     * show through here.
     */
    public FluentList(final List<T> items) {
        this.items = items;
    }

    public static <T> FluentList<T> of(final Collection<T> items) {
        return new FluentList<>(new ArrayList<>(items));
    }

    public FluentList<T> filter(final Combiner<? super T> predicate) {
        final ArrayList<T> kept = new ArrayList<>();
        for (final T item : items) {
            if (predicate.test(item)) {
                kept.add(item);
            }
        }
        return new FluentList<>(kept);
    }

    public <R> FluentList<R> map(final Mapper<? super T, ? extends R> mapper) {
        final ArrayList<R> mapped = new ArrayList<>(items.size());
        for (final T item : items) {
            mapped.add(mapper.apply(item));
        }
        return new FluentList<>(mapped);
    }
}

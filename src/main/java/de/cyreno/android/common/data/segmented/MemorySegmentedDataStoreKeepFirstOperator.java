/*
 * Merge function that keeps the first of two values, so when two items share a key the earlier one
 * wins.
 */
package de.cyreno.android.common.data.segmented;

import java8.util.function.BinaryOperator;

public final class MemorySegmentedDataStoreKeepFirstOperator implements BinaryOperator {
    @Override
    public final Object apply(Object obj, Object obj2) {
        return obj;
    }
}

/*
 * Chains comparators: the first one that returns a nonzero order decides. Values that every
 * comparator calls equal compare as 0, and so does any pair when the array is empty.
 */
package com.zalnenor.android.min;

import java.util.Comparator;

/**
 * Orders by the first comparator that tells two values apart.
 */
public final /* synthetic */ class FluentList$$ExternalSyntheticLambda0 implements Comparator<Object> {
    public final /* synthetic */ Comparator[] f$0;

    public /* synthetic */ FluentList$$ExternalSyntheticLambda0(Comparator[] comparators) {
        this.f$0 = comparators;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final int compare(Object first, Object second) {
        // A later comparator is asked only when all earlier ones tie.
        for (final Comparator comparator : f$0) {
            final int order = comparator.compare(first, second);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}

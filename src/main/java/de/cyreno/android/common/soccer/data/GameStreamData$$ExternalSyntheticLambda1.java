/*
 * Binary operator that merges two intervals into the smallest interval covering both, taking the
 * earlier start and the later end. Applied as a reduction step, it yields the span of any number
 * of intervals.
 */
package de.cyreno.android.common.soccer.data;

import java8.util.function.BinaryOperator;

import org.joda.time.Interval;

public final class GameStreamData$$ExternalSyntheticLambda1 implements BinaryOperator {
    @Override // java8.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        Interval interval = (Interval) obj;
        Interval interval2 = (Interval) obj2;
        return new Interval(interval.getStart().isBefore(interval2.getStart()) ? interval.getStart() : interval2.getStart(),
                interval.getEnd().isAfter(interval2.getEnd()) ? interval.getEnd() : interval2.getEnd());
    }
}

/*
 * Supplies an interval that starts and ends at the current moment, reading the clock once for each
 * end.
 */
package de.cyreno.android.common.soccer.data;

import java8.util.function.Supplier;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public final class GameStreamData$$ExternalSyntheticLambda2 implements Supplier {
    @Override // java8.util.function.Supplier
    public final Object get() {
        return new Interval(new DateTime(), new DateTime());
    }
}

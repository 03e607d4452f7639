package de.cyreno.android.common.soccer.competitions;

import java8.util.function.BinaryOperator;

/**
 * Binary operator to combine two values to one using the logical operator OR.
 */
class OrBinaryOperator implements BinaryOperator<Boolean> {
    @Override
    public final Boolean apply(final Boolean t, final Boolean u) {
        // Unboxing throws on a null operand. With false as the identity, an empty stream reduces
        // to false.
        return t || u;
    }
}

/*
 * Argument check that throws IllegalArgumentException with the given message when the value is
 * zero; any other value, negatives included, passes.
 */
package com.zalnenor.android.min;

public final class NullSafe$$ExternalSyntheticCheckNotZero0 {
    public static void checkNotZero(int value, String message) {
        if (value == 0) {
            throw new IllegalArgumentException(message);
        }
    }
}

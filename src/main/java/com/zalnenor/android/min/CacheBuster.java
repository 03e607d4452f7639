/*
 * Supplies a named value, "CACHEBUSTING", whose value is a new random number on every read.
 */
package com.zalnenor.android.min;

public class CacheBuster implements NamedValue {

    @Override // com.zalnenor.android.min.NamedValue
    public final String getName() {
        return "CACHEBUSTING";
    }

    @Override // com.zalnenor.android.min.NamedValue
    public final String getValue() {
        // Math.random() is in [0, 1), so the value is an integer from 0 to 99999999, with no zero
        // padding.
        return String.valueOf((int) (Math.random() * 1.0E8d));
    }
}

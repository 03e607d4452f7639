/*
 * Pairs a name with a value, storing both as Object and casting to String only when read, so a
 * non-String argument fails with ClassCastException at the getter rather than in the constructor.
 */
package com.zalnenor.android.min;

public class NameValuePair implements NamedValue {

    public final Object name;
    public final Object value;

    public NameValuePair(Object name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String getName() {
        return (String) this.name;
    }

    @Override
    public final String getValue() {
        return (String) this.value;
    }
}

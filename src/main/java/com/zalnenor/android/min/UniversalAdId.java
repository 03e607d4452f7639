package com.zalnenor.android.min;

/**
 * A VAST UniversalAdId: the registry and the creative's ID in it.
 */
public final class UniversalAdId {

    public final String idRegistry;
    public final String value;

    public UniversalAdId(final String idRegistry, final String value) {
        this.idRegistry = idRegistry;
        this.value = value;
    }
}

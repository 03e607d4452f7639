package com.zalnenor.android.min;

/**
 * What a URL builder puts in place of a macro it has no value for (the tag config's
 * {@code unknown_macros}): the macro kept (encoded), nothing, "-1" (value unknown) or "-2" (not
 * applicable). The order is the builders' dispatch order.
 */
public enum UrlMode {
    KEEP, REMOVE, UNKNOWN, NOT_APPLICABLE;

    /** The mode named by the tag config (case ignored); KEEP when it names none. */
    public static UrlMode of(final String name) {
        for (final UrlMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return KEEP;
    }
}

package com.zalnenor.android.min;

/**
 * Reads the VAST time offsets of tracking events and skip offsets.
 */
public final class TimeOffsetParser {

    /**
     * The offset ("HH:MM:SS[.mmm]", or "n%" of the duration) in milliseconds.
     */
    public static long toMillis(final String offset, final long duration) throws OffsetParseException {
        final String value = offset.trim();
        try {
            if (value.endsWith("%")) {
                return (long) (duration * Double.parseDouble(value.substring(0, value.length() - 1)) / 100);
            }
            final String[] parts = value.split(":");
            return (long) ((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2])) * 1000);
        } catch (final RuntimeException e) {
            throw new OffsetParseException(offset, e);
        }
    }
}

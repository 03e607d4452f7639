package com.zalnenor.android.min;

/**
 * The VAST version is missing or not supported (VAST error 102).
 */
public final class VastVersionException extends VastException {
    public VastVersionException(final String version) {
        super("unsupported VAST version: '" + version + "'", null, 102);
    }
}

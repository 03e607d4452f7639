package com.zalnenor.android.min;

/**
 * Where an ad plays relative to the content (VAST's BREAKPOSITION macro: 1 preroll, 2 midroll,
 * 3 postroll, 4 standalone, 0 unknown).
 */
public enum AdBreakPosition {
    UNKNOWN,
    STANDALONE,
    PREROLL,
    MIDROLL,
    POSTROLL
}

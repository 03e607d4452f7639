package com.zalnenor.android.min;

/**
 * Loads the VAST tag at a URL into one playlist.
 */
public interface VastLoader {
    PlaylistData parse(String url);
}

package com.zalnenor.android.min;

/**
 * The media of an ad that a player view shows: its size in dp and how it may be scaled.
 */
public interface AdAsset {

    int getWidth();

    int getHeight();

    boolean isScalable();

    boolean maintainsAspectRatio();

    /** The API framework of the media ("VPAID" for interactive ads), or null. */
    String getApiFramework();
}

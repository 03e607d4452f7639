package com.zalnenor.android.min;

/**
 * The app's slot that an ad fills, as the URL macros read it.
 */
public interface SlotInfo {

    /** Fills the PRIVACY and MUTE macros. */
    boolean isEnabled();

    /** The ID of the content around the slot (CONTENTID), or null. */
    String getContentId();
}

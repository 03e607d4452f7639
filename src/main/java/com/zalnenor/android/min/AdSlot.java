package com.zalnenor.android.min;

/**
 * The slot of the app's screen that a tag request fills; the tag request carries it.
 */
public final class AdSlot {
}

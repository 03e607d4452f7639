package com.zalnenor.android.min;

/**
 * Options of one tag request; the tag request carries them.
 */
public final class TagOptions {
}

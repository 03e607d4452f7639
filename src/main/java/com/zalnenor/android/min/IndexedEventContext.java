package com.zalnenor.android.min;

/**
 * An ad event that belongs to one video of a playlist: its index fills the VIDEOINDEX macro.
 */
public abstract class IndexedEventContext implements EventContext {

    public final int index;

    protected IndexedEventContext(final int index) {
        this.index = index;
    }
}

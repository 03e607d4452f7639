package de.cyreno.android.common.livetv.ui.overview;

/**
 * Column helper of the channel list: ad slots are laid out by row, so the column count they count
 * with is at least one.
 */
public final class ChannelVM {
    private ChannelVM() {
    }

    public static int capNumberOfColumns(final int numberOfColumns) {
        return Math.max(1, numberOfColumns);
    }
}

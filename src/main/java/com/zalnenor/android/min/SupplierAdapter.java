/*
 * One Supplier2 type chosen by classId: 0 turns a captured PlaylistData's id and duration into
 * milliseconds, and any other id returns the text of a captured TextHolder.
 */
package com.zalnenor.android.min;

public final class SupplierAdapter implements Supplier2 {
    public final int classId;
    public final Object captured;

    public SupplierAdapter(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object get() {
        switch (this.classId) {
            case 0:
                PlaylistData playlistData = (PlaylistData) captured;

                String typeId = playlistData.id;
                // A null id gives -1 without calling the parser. Otherwise the result is also -1
                // when toMillis returns -1 or throws OffsetParseException, so callers see one
                // value for every failure.
                Long duration = (typeId != null) ? resolveDuration(playlistData) : -1L;
                return duration;

            default:
                return (String) ((TextHolder) captured).textSupplier.get();
        }
    }

    private Long resolveDuration(PlaylistData playlistData) {
        try {
            long seconds = playlistData.duration;
            long milli = TimeOffsetParser.toMillis(playlistData.id, seconds);
            if (milli != -1L)
                return milli;
        } catch (OffsetParseException ignored) {

        }
        return -1L;
    }
}

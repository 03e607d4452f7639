package com.zalnenor.android.min;

/**
 * Maps a slot to a flag of it; id 1 (the only one used): {@link SlotInfo#isEnabled()}.
 */
public final class MapBoolFunction implements Mapper<SlotInfo, Boolean> {

    public final int classId;

    public MapBoolFunction(final int classId) {
        this.classId = classId;
    }

    @Override
    public Boolean apply(final SlotInfo slotInfo) {
        return slotInfo.isEnabled();
    }
}

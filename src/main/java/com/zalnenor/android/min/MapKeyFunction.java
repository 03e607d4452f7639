package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Map;

/**
 * Maps a tag response to a map of its tag config; id 2 (the only one used): the placeholders of
 * the tracking URLs.
 */
public final class MapKeyFunction implements Mapper<Tags.GetNativeTagResponse, Map<String, String>> {

    public final int classId;

    public MapKeyFunction(final int classId) {
        this.classId = classId;
    }

    @Override
    public Map<String, String> apply(final Tags.GetNativeTagResponse response) {
        return response.getTag().getConfig().getVastTrackerPlaceholdersMap();
    }
}

package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.Map;

/**
 * The headers (name to value) that a VAST request for a tag response sends.
 */
public interface HeaderProvider extends Mapper<Tags.GetNativeTagResponse, Map<String, String>> {
}

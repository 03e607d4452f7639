package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The last tag response the ad server gave for each tag id; a request that may fall back uses it
 * when the ad server can't be reached.
 */
public final class ResponseCache {

    public final ConcurrentHashMap<String, Tags.GetNativeTagResponse> responses = new ConcurrentHashMap<>();
}

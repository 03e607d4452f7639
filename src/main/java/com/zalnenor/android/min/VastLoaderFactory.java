package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

/**
 * Makes the VAST loader for a tag response and its request.
 */
public interface VastLoaderFactory extends BiMapper<Tags.GetNativeTagResponse, RequestHandler.TagRequest, VastLoader> {
}

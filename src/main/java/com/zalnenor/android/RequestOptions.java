package com.zalnenor.android;

/**
 * Options of one ad request that the app hands the SDK; the SDK's tag request carries them
 * (RequestHandler, TagRequester).
 */
public final class RequestOptions {
}

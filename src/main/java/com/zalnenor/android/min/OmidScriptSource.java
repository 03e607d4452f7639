package com.zalnenor.android.min;

/**
 * Where the OMID JS comes from ({@link OmidScripts.RemoteSource}).
 */
public interface OmidScriptSource {
}

package com.zalnenor.android.min;

/**
 * The SDK's version (AppInfoProvider.getSdkVersion) as the URL macro VERSION.
 */
public final class VersionParameter extends NameValuePair {

    public VersionParameter() {
        super("VERSION", "1.5.7");
    }
}

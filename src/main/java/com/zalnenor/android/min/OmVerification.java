package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.List;

/**
 * One VAST Verification (open measurement): the vendor, its script resources, its
 * verificationNotExecuted trackers and its parameters.
 */
public final class OmVerification {

    public final String vendor;
    public final List<Resource> resources = new ArrayList<>();
    public final List<TrackingEntry> trackingEvents = new ArrayList<>();
    public String parameters;

    public OmVerification(final String vendor) {
        this.vendor = vendor;
    }

    /**
     * A JavaScriptResource: the script URL, its API framework and whether a browser may run it
     * instead.
     */
    public static final class Resource {
        public final String url;
        public final String apiFramework;
        public final boolean browserOptional;

        public Resource(final String url, final String apiFramework, final boolean browserOptional) {
            this.url = url;
            this.apiFramework = apiFramework;
            this.browserOptional = browserOptional;
        }
    }
}

package com.zalnenor.android.min;

/**
 * The ID of the content around the ad's slot as the URL macro CONTENTID (null: none).
 */
public final class ContentIdParameter extends NameValuePair {

    public ContentIdParameter(final String contentId) {
        super("CONTENTID", contentId);
    }
}

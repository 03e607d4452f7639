package com.zalnenor.android.min;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Fills the macros of a URL template and gives the URL.
 */
public interface UrlBuilder {

    URI build(String pattern, UrlMode urlMode) throws URISyntaxException;
}

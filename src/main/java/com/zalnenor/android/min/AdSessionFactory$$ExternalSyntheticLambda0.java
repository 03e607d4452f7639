package com.zalnenor.android.min;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A verification script's URL with its macros filled by the ad's macro builder, unknown macros as
 * the tag's config asks.
 */
public final class AdSessionFactory$$ExternalSyntheticLambda0 implements Mapper<String, URI> {
    public final UrlBuilder f$0;
    public final AdRequest f$1;

    public AdSessionFactory$$ExternalSyntheticLambda0(final UrlBuilder macroExpander, final AdRequest adRequest) {
        this.f$0 = macroExpander;
        this.f$1 = adRequest;
    }

    @Override
    public final URI apply(final String url) {
        try {
            return f$0.build(url, UrlMode.of(f$1.getResponse().getTag().getConfig().getUnknownMacros()));
        } catch (final URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

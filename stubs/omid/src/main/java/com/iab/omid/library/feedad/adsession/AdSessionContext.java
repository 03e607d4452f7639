package com.iab.omid.library.feedad.adsession;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the partner OMID library (not served): the context of a native ad session. */
public final class AdSessionContext {

    public final Partner partner;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final String contentUrl;
    public final String customReferenceData;

    private AdSessionContext(final Partner partner, final String omidJsScriptContent,
                             final List<VerificationScriptResource> resources, final String contentUrl,
                             final String customReferenceData) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = new ArrayList<>(resources);
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(final Partner partner, final String omidJsScriptContent,
            final List<VerificationScriptResource> verificationScriptResources, final String contentUrl,
            final String customReferenceData) {
        // Unlike the OMID library, which rejects customReferenceData longer than 256 characters,
        // this stub accepts any length.
        if (partner == null || omidJsScriptContent == null || verificationScriptResources == null) {
            throw new IllegalArgumentException("partner, OM SDK JS and verification resources are required");
        }
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, contentUrl,
                customReferenceData);
    }
}

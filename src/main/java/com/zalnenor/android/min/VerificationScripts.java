/*
 * Turns each resource of a verification into an OMID script resource, in resource order, after
 * running its URL through the given mapper.
 */
package com.zalnenor.android.min;

import com.iab.omid.library.feedad.adsession.VerificationScriptResource;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The OMID verification scripts of a verification: each resource's URL (macros filled) with the
 * vendor and its parameters, if it has any.
 */
public final class VerificationScripts {

    public static List<VerificationScriptResource> build(final OmVerification verification, final Mapper<String, java.net.URI> urls) {
        final List<VerificationScriptResource> scripts = new ArrayList<>();
        for (final OmVerification.Resource resource : verification.resources) {
            try {
                // toURL fails for a URI with no protocol handler (MalformedURLException, caught
                // below) or one that is not absolute (IllegalArgumentException).
                final java.net.URL url = urls.apply(resource.url).toURL();
                // Null or empty parameters pick the variant without vendor; the same vendor and
                // parameters go with every resource.
                scripts.add(verification.parameters == null || verification.parameters.isEmpty()
                        ? VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
                        : VerificationScriptResource.createVerificationScriptResourceWithParameters(verification.vendor, url, verification.parameters));
            } catch (final MalformedURLException e) {
                // One bad URL ends the whole build, so no partial list is returned.
                throw new IllegalArgumentException(e);
            }
        }
        return scripts;
    }
}

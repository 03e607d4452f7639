package com.zalnenor.android.min;

import com.zalnenor.proto.Models.VerificationService;

/**
 * The verification service a VAST verification resource is for, by its API framework.
 */
public final class VerificationResources {

    /** Open Measurement for an "omid" resource (case ignored); null for any other framework. */
    public static VerificationService serviceFor(final OmVerification.Resource resource) {
        return "omid".equalsIgnoreCase(resource.apiFramework) ? VerificationService.VerificationServiceOpenMeasurement : null;
    }
}

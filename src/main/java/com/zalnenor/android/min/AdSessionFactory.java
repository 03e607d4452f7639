/*
 * Builds the verification sessions for one ad and wraps them in a tracker. The ad media's
 * verifications are first regrouped by the verification service their resources map to. Then, for
 * each service that the tag response enables, every vendor is checked against the tag's vendor
 * whitelist. A session is created only for the Open Measurement service, and only when the
 * verification has a resource flagged browserOptional. Every rejection goes to the callback as an
 * OmidError, carrying the value 1 for an unlisted vendor and 2 for an unsupported framework. The
 * accepted sessions end up in one VerificationGroup inside the returned VerificationTracker.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.proto.Models.VerificationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdSessionFactory {

    /**
     * Application context that is passed to every OmidAdSession this factory creates.
     */
    public final Context context;

    public AdSessionFactory(Context context) {
        this.context = context;
    }

    /**
     * Always returns a tracker, even when no session could be built; its group then holds an empty
     * list and the reasons have already gone to the callback.
     */
    public final VerificationTracker create(Supplier2 supplier, String tag, AdRequest adRequest, Supplier2 secondSupplier, UrlBuilder macroExpander, Callback callback, EventReporter reporter) {
        // Filled in the iteration order of a HashMap, so the order of sessions between services is
        // not defined.
        ArrayList sessions = new ArrayList();
        Collection<OmVerification> verifications = adRequest.media.getVerifications();
        // Split every verification into one copy per verification service its resources belong to.
        HashMap<VerificationService, Collection<OmVerification>> verificationsByService = new HashMap<>();
        for (OmVerification verification : verifications) {
            // Resources of this one verification, keyed by service; null items and resources for
            // which serviceFor returns null are dropped here.
            HashMap<VerificationService, Collection<OmVerification.Resource>> resourcesByService = new HashMap<>();
            for (Object item : verification.resources) {
                if (item != null) {
                    OmVerification.Resource resource = (OmVerification.Resource) item;
                    VerificationService service = VerificationResources.serviceFor(resource);
                    if (service == null) {
                        continue;
                    }
                    Collection<OmVerification.Resource> collection = resourcesByService.get(service);
                    if (collection == null) {
                        collection = new ArrayList<>();
                        resourcesByService.put(service, collection);
                    }
                    collection.add(resource);
                }
            }
            // Example: a verification with two resources for service A and one for service B
            // yields two copies, one holding the two A resources and one holding the B resource. A
            // verification with no mappable resource yields no copy and drops out without any
            // error.
            for (Map.Entry<VerificationService, Collection<OmVerification.Resource>> entry : resourcesByService.entrySet()) {
                Collection<OmVerification> serviceVerifications = verificationsByService.get(entry.getKey());
                if (serviceVerifications == null) {
                    serviceVerifications = new ArrayList<>();
                    verificationsByService.put(entry.getKey(), serviceVerifications);
                }
                // The copy shares the original's parameters object and tracking entry objects but
                // holds only the resources of this service.
                OmVerification copy = new OmVerification(verification.vendor);
                copy.parameters = verification.parameters;
                for (Object tracking : verification.trackingEvents) {
                    copy.trackingEvents.add((TrackingEntry) tracking);
                }
                for (OmVerification.Resource resource : entry.getValue()) {
                    copy.resources.add(resource);
                }
                serviceVerifications.add(copy);
            }
        }
        for (Map.Entry<VerificationService, Collection<OmVerification>> entry : verificationsByService.entrySet()) {
            VerificationService service = entry.getKey();
            Collection<OmVerification> serviceVerifications = entry.getValue();
            // Services missing from the tag's enabled list are skipped without a callback.
            if (!adRequest.getResponse().getTag().getVerificationServicesList().contains(service)) {
                service.name();
            } else {
                for (OmVerification verification : serviceVerifications) {
                    // A vendor that fails the whitelist is reported with the value 1 and gets no
                    // session.
                    if (!UrlValidator.matchesWhitelist(verification.vendor, (List) adRequest.getResponse().getTag().getVerificationVendorWhitelistList())) {
                        callback.accept(new OmidError("Vendor not whitelisted", verification, 1, null));
                    } else {
                        // The same content URL from the tracking config goes to every session.
                        String contentUrl = adRequest.getResponse().getTrackingConfig().getContentUrl();
                        OmidAdSession session;
                        // Every other service leaves the session null, so it is reported as
                        // "Framework not implemented".
                        if (service == VerificationService.VerificationServiceOpenMeasurement) {
                            FluentList resourceList = FluentList.of((Collection) verification.resources);
                            ArrayList knownResources = new ArrayList();
                            for (Object item : resourceList.items) {
                                // Keeps only the resources that map to some service.
                                if (VerificationResources.serviceFor((OmVerification.Resource) item) != null) {
                                    knownResources.add(item);
                                }
                            }
                            ArrayList executableResources = new ArrayList();
                            for (Object item : knownResources) {
                                // Only resources flagged browserOptional count. With none, no
                                // session is made and the value 2 is reported; the first such
                                // resource is only tested for null, not passed on.
                                if (((OmVerification.Resource) item).browserOptional) {
                                    executableResources.add(item);
                                }
                            }
                            OmVerification.Resource firstResource = (OmVerification.Resource) (executableResources.isEmpty() ? null : executableResources.get(0));
                            if (firstResource != null) {
                                // The lambda captures the macro expander together with the ad
                                // request for the session to use.
                                session = new OmidAdSession(this.context, supplier, tag, verification, adRequest, secondSupplier, new AdSessionFactory$$ExternalSyntheticLambda0(macroExpander, adRequest), callback, reporter, contentUrl);
                            } else {
                                session = null;
                            }
                        } else {
                            session = null;
                        }
                        if (session == null) {
                            service.name();
                            callback.accept(new OmidError("Framework not implemented", verification, 2, null));
                        } else {
                            service.name();
                            sessions.add(session);
                        }
                    }
                }
            }
        }
        // The response and reporter of the request are handed on with the grouped sessions.
        return new VerificationTracker(new VerificationGroup(sessions), adRequest.getResponse(), reporter);
    }
}

/*
 * Factory given to ApiEventSender that wraps each batch of event strings in an ApiSendEventTask
 * bound to one api and device type.
 */
package de.cyreno.android.tracking;

import de.cyreno.android.api.CyrenoApi;

import java.util.Collection;

import java8.util.function.Function;

public final class TrackingManager$$ExternalSyntheticLambda3 implements Function {
    public final TrackingManager f$0;
    public final CyrenoApi f$1;
    public final String f$2;

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        // Creates the task that posts the given events, compressing them with the manager's GZip function
        Collection events = (Collection) obj;
        // A new GZip function is built per task; the sender applies it to the joined JSON array
        // and sends plain text if it throws.
        TrackingManager$$ExternalSyntheticLambda4 stringGZip = new TrackingManager$$ExternalSyntheticLambda4(this.f$0);
        // The Collection is passed on as given; the sender skips the post when it is empty.
        return new ApiSendEventTask(this.f$1, events, this.f$2, stringGZip);
    }

    public TrackingManager$$ExternalSyntheticLambda3(TrackingManager trackingManager, CyrenoApi api, String deviceType) {
        this.f$0 = trackingManager;
        this.f$1 = api;
        this.f$2 = deviceType;
    }
}

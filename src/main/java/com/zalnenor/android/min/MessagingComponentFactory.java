/*
 * Maps 1 and 2 to HTTP method names, and acts as a Firebase component factory that hands creation
 * to FirebaseMessagingRegistrar.
 */
package com.zalnenor.android.min;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

public final class MessagingComponentFactory implements ComponentFactory {

    /**
     * Any value other than 1 or 2 reaches throw null and raises a NullPointerException.
     */
    public static String name(int i) {
        switch (i) {
            case 1:
                return "GET";
            case 2:
                return "POST";
            default:
                throw null;
        }
    }

    @Override
    public final Object create(RestrictedComponentContainer restrictedComponentContainer) {
        return FirebaseMessagingRegistrar.$r8$lambda$mnyerHGo6RZM3xcn1FE3fapbktk(restrictedComponentContainer);
    }
}

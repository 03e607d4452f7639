package de.cyreno.android.common.push;

import android.content.Context;

/**
 * Handles one push message; the factories of {@link PushHandlerFactoryRegister} make one for each
 * message they accept.
 */
public interface PushHandler {
    void run(Context context);
}

package com.zalnenor.android.min;

import java.lang.ref.WeakReference;

/**
 * Reads the SDK's weak references, which may themselves be null.
 */
public final class NonNulls {

    /**
     * The referent of a WeakReference, or null when the reference is null or has been cleared.
     */
    public static Object nonNull(final Object ref) {
        return ref == null ? null : ((WeakReference) ref).get();
    }
}

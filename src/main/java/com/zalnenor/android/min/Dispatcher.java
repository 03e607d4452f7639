package com.zalnenor.android.min;

import java.util.HashMap;

/**
 * The SDK's registry of its ad slots, one per process: the slots' dispatch entries and the
 * sessions of the responses their delegates accepted (the SDK's branch of the R8 merge in
 * Dispatcher.kt, whose other branches are Play-services-ads internals).
 */
public final class Dispatcher {

    public static Dispatcher instance;

    public final HashMap<String, DispatchEntry> entries = new HashMap<>();
    public final HashMap<String, SessionEntry> sessions = new HashMap<>();

    public static synchronized Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public synchronized DispatchEntry findEntry(final String key) {
        return entries.get(key);
    }
}

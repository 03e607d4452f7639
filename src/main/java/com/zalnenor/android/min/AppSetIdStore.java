package com.zalnenor.android.min;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps the app set ID once Google Play services hands it over (see AppSetIdCallback).
 */
public final class AppSetIdStore {
    public final AtomicReference<String> appSetId = new AtomicReference<>();
}

package com.zalnenor.android.min;

/**
 * A guard that passes while its supplier answers true; the supplier is asked on every check.
 */
public final class CountdownGuard {
    public final Supplier2<Boolean> supplier;

    public CountdownGuard(final Supplier2<Boolean> supplier) {
        this.supplier = supplier;
    }

    /** Runs [action] if the guard passes. */
    public void runIfLastCount(final Runnable action) {
        if (supplier.get()) {
            action.run();
        }
    }
}

/*
 * Supplies a value chosen by classId: 0 gives a fresh Calendar for the current moment, and any
 * other id gives a snapshot of the FeedAdCore singleton's state.
 */
package com.zalnenor.android.min;

import com.zalnenor.android.core.FeedAdCore;

import java.util.Calendar;

public final class ClockSupplier implements Supplier2 {
    public final int classId;

    public ClockSupplier(final int classId) {
        this.classId = classId;
    }

    @Override
    public final Object get() {
        switch (this.classId) {
            case 0: {
                return Calendar.getInstance();
            }
            default: {
                return FeedAdCore.getInstance().state.snapshot();
            }
        }
    }
}

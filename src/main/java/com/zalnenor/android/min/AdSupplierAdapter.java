/*
 * Pairs two unrelated operations: apply wraps a StateMessage in a new GoogleCastState, and test
 * accepts map entries whose String key is "user-agent" in any letter case.
 */
package com.zalnenor.android.min;

import androidx.arch.core.util.Function;

import de.tv.android.cast.GoogleCastState;
import de.tv.android.cast.messages.StateMessage;

import java.util.Map;

public final class AdSupplierAdapter implements Combiner, Function {

    @Override
    public final Object apply(Object o) {
        return new GoogleCastState((StateMessage) o);
    }

    @Override
    public final boolean test(Object object) {
        Map.Entry entry = (Map.Entry) object;
        return ((String) entry.getKey()).equalsIgnoreCase("user-agent");
    }
}

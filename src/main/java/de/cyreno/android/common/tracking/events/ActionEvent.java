package de.cyreno.android.common.tracking.events;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

/**
 * A user action to track: a string array resource holding its name, action and label, and any
 * further parameters.
 */
public final class ActionEvent {
    @NonNull
    public final Map<String, String> params;
    @ArrayRes
    public final int event;

    public ActionEvent(@ArrayRes final int event) {
        this(Collections.emptyMap(), event);
    }

    public ActionEvent(@NonNull final Map<String, String> params, @ArrayRes final int event) {
        this.params = params;
        this.event = event;
    }
}

/*
 * Builds the JSON text under which one tracking event is stored and posted: the given event and
 * session ids, the event's name, the current time in epoch milliseconds, and the event's
 * parameters as a nested object.
 */
package de.cyreno.android.tracking;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import de.tv.android.tracking.TrackingEvent;

/**
 * Turns a tracking event into the JSON object that is stored and posted.
 */
public final class EventConverter {
    @NonNull
    public String convert(@NonNull final TrackingEvent event, @NonNull final String sessionId, @NonNull final String eventId) {
        try {
            final JSONObject params = new JSONObject();
            for (final Map.Entry<String, String> param : event.getParams().entrySet()) {
                params.put(param.getKey(), param.getValue());
            }
            return new JSONObject()
                    .put("id", eventId)
                    .put("session_id", sessionId)
                    .put("name", event.getName())
                    .put("time", System.currentTimeMillis())
                    .put("params", params)
                    .toString();
        } catch (final JSONException e) {
            // Any JSONException becomes an unchecked IllegalArgumentException, so convert declares
            // no checked exception.
            throw new IllegalArgumentException(e);
        }
    }
}

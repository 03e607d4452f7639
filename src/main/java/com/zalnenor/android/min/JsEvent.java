package com.zalnenor.android.min;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event that the VPAID ad's page script reports as JSON: the VPAID event name (e.g. AdLog,
 * AdClickThru), its data (the log message or the click-through URL) and, for AdClickThru, whether
 * the player opens the URL itself.
 */
public final class JsEvent
{
    public final String name;
    public final String data;
    public final boolean playerHandles;

    /**
     * A missing name makes the constructor throw; data and playerHandles fall back to null and false.
     */
    public JsEvent(final JSONObject eventObject) throws JSONException
    {
        this.name = eventObject.getString("name");
        this.data = eventObject.optString("data", null);
        this.playerHandles = eventObject.optBoolean("playerHandles", false);
    }
}

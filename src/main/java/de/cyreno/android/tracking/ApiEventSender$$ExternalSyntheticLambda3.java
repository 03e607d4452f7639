/*
 * Runnable that runs once a batch post completes and deletes from the event preferences the keys
 * that batch read.
 */
package de.cyreno.android.tracking;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Map;

public final class ApiEventSender$$ExternalSyntheticLambda3 implements Runnable {
    public final ApiEventSender f$0;
    public final Map f$1;

    @Override // java.lang.Runnable
    public final void run() {
        // Removes the sent events from the event store
        ApiEventSender apiEventSender = this.f$0;
        // Only this batch's keys are removed, so events stored while the post was running stay for
        // a later batch; an empty map changes nothing.
        Collection<String> sentKeys = this.f$1.keySet();
        SharedPreferences.Editor edit = ((PreferencesStringStore) apiEventSender.eventStore).context.getSharedPreferences("de.cyreno.android.events", 0).edit();
        for (String key : sentKeys) {
            edit.remove(key);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();
    }

    public ApiEventSender$$ExternalSyntheticLambda3(ApiEventSender apiEventSender, Map map) {
        this.f$0 = apiEventSender;
        this.f$1 = map;
    }
}

/*
 * Function whose behaviour is chosen by classId. For id 0, a UserSettings loaded from the API is
 * reconciled with the captured ApiUserSettings. The local settings are changed while holding
 * settingsLock, then the change listener runs and locally newer entries are queued for upload, and
 * the same ApiUserSettings is returned. Any other id ignores its input and returns the captured
 * list.
 */
package de.cyreno.android.user;

import de.cyreno.android.api.models.UserSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import java8.util.Objects;
import java8.util.function.Function;

public final class ApiUserSettings$$ExternalSyntheticLambda3 implements Function {
    public final int classId;
    public final Object captured;

    public ApiUserSettings$$ExternalSyntheticLambda3(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.classId) {
            case 0:
                // merge loaded settings into the local ones; newer local entries are sent back to the API
                ApiUserSettings apiUserSettings = (ApiUserSettings) this.captured;
                UserSettings userSettings = (UserSettings) input;
                HashMap hashMap = new HashMap();
                boolean changed = false;
                synchronized (apiUserSettings.settingsLock) {
                    // Uses the union of both key sets, so keys present on only one side are
                    // handled too.
                    HashSet hashSet = new HashSet();
                    hashSet.addAll(apiUserSettings.settings.getSettingsKeys());
                    hashSet.addAll(userSettings.getSettingsKeys());
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // A key missing locally must be remote-only, since it came from the union,
                        // so the remote entry is adopted.
                        if (!apiUserSettings.settings.hasSetting(key)) {
                            apiUserSettings.settings.setSettingsEntry(userSettings.getSettingsEntry(key));
                            changed = true;
                        } else if (!userSettings.hasSetting(key)) {
                            // Keys that exist only locally are uploaded as their entry maps.
                            hashMap.put(key, apiUserSettings.settings.getSettingsEntry(key).getMap());
                        } else {
                            UserSettings.SettingsEntry localEntry = apiUserSettings.settings.getSettingsEntry(key);
                            UserSettings.SettingsEntry remoteEntry = userSettings.getSettingsEntry(key);
                            if (!Objects.equals(localEntry, remoteEntry)) {
                                // Only strictly newer local entries win; on equal times the remote
                                // entry is adopted, so local time 5 against remote time 5 with
                                // different contents keeps the remote entry.
                                if (localEntry.getTime() > remoteEntry.getTime()) {
                                    hashMap.put(key, localEntry.getMap());
                                } else {
                                    apiUserSettings.settings.setSettingsEntry(remoteEntry);
                                    changed = true;
                                }
                            }
                        }
                    }
                }
                // The listener and the upload run after the lock is released, and
                // updateRemoteSettings takes settingsLock again itself.
                if (changed) {
                    apiUserSettings.onSettingsChangedListener.run();
                }
                if (!hashMap.isEmpty()) {
                    apiUserSettings.updateRemoteSettings(hashMap);
                }
                return apiUserSettings;
            default:
                return (List) this.captured;
        }
    }
}

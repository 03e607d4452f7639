/*
 * Keeps user settings in a local UserSettings and mirrors changes to the API. setSetting updates
 * the local entry under settingsLock and passes its map to updateRemoteSettings. That method
 * merges the map into pendingRemoteUpdate and restarts a one-second delayed send, so a burst of
 * changes leaves in one request. settingsLock guards both settings and pendingRemoteUpdate.
 */
package de.cyreno.android.user;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.json.ConfiguredObjectMapper;
import de.cyreno.android.api.models.UserSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;

import org.joda.time.DateTime;

/**
 * Settings implementation which stores settings via the remote API
 */
public final class ApiUserSettings implements Settings {

    /**
     * Sent twice on every upload: as the string version argument of setUserSettings and as the
     * _version key in the JSON body.
     */
    private static final int API_VERSION_USER_SETTINGS = 2;

    @NonNull public final CyrenoApi api;

    @NonNull public final Runnable onSettingsChangedListener;

    /**
     * Writers in this class change it only while holding settingsLock.
     */
    @NonNull public UserSettings settings;
    @NonNull public final Object settingsLock = new Object();

    /**
     * Maps a setting key to the entry map waiting for upload, or is null when nothing waits; a
     * later update for the same key overwrites the earlier one.
     */
    public Map<String, Map<String, Object>> pendingRemoteUpdate;
    /**
     * The most recently scheduled send; each new update cancels and replaces it.
     */
    public CompletableFuture remoteUpdateCall;


    public ApiUserSettings(@NonNull CyrenoApi api, @NonNull Runnable onSettingsChangedListener) {
        this.api = api;
        this.onSettingsChangedListener = onSettingsChangedListener;
        settings = new UserSettings();
    }

    public final void updateRemoteSettings(HashMap update) {
        synchronized (settingsLock) {
            if (pendingRemoteUpdate == null) {
                pendingRemoteUpdate = update;
            } else {
                pendingRemoteUpdate.putAll(update);
            }
        }

        // Cancelling the previous send restarts the delay: with updates at 0 ms and 500 ms, the
        // first call is cancelled and one request holding both keys is built at about 1500 ms.
        if (remoteUpdateCall != null) {
            remoteUpdateCall.cancel(true);
        }

        // collect pending updates for a second, then send them in one call
        CompletableFuture<UserSettings.SingleWrapper> updating = CompletableFuture
                .supplyAsync(() -> pendingRemoteUpdate,
                        CompletableFuture.delayedExecutor(1000L, TimeUnit.MILLISECONDS))
                .thenCompose(updateRequests -> {
                    CompletableFuture<UserSettings.SingleWrapper> future = null;
                    if (updateRequests != null) {
                        HashMap<String, Object> request;
                        // Copied and cleared under the lock, here and not in the supplier: the
                        // supplier of a replaced call still runs, but this step of it does not.
                        synchronized (settingsLock) {
                            request = new HashMap<>(updateRequests);
                            pendingRemoteUpdate = null;
                        }
                        request.put("_version", API_VERSION_USER_SETTINGS);

                        try {
                            String json = ConfiguredObjectMapper.Companion.getInstance().writeValueAsString(request);
                            if (!TextUtils.isEmpty(json)) {
                                future = api.setUserSettings(API_VERSION_USER_SETTINGS + "", json);
                            }
                        } catch (JsonProcessingException ignored) {
                        }
                    }
                    return future;
                });

        remoteUpdateCall = updating;

    }

    @Override
    public final DateTime getLastUpdateTime(String key) {
        return settings.getLastUpdateTime(key);
    }

    @Override
    public final Object getSetting(String key, ArrayList defaultValue) {
        // A value whose class differs from the default's runtime class yields the default, for
        // example a String stored under a key that is read with an ArrayList default.
        Object value = settings.getSetting(key, defaultValue);
        // type check to fail gracefully: fall back to the default value on a type mismatch
        return defaultValue.getClass().isInstance(value) ? value : defaultValue;
    }

    @Override
    public final void setSetting(List value, String identifier) {
        Map entry;
        synchronized (settingsLock) {
            // The returned entry map is what gets uploaded under the identifier key.
            entry = settings.setSetting(identifier, value);
        }
        HashMap update = new HashMap<>();
        update.put(identifier, entry);
        // Called outside the lock, because updateRemoteSettings takes settingsLock itself to merge
        // into the pending map.
        updateRemoteSettings(update);
    }
}

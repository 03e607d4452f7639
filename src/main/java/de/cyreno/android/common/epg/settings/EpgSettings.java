package de.cyreno.android.common.epg.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.user.ActingUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The channels the user chose for the guide, as ids in the user's order: in the account's settings
 * while logged in, else on the device. No choice means all channels.
 */
public final class EpgSettings {
    public static final String KEY_CHANNELS = "epg_channels";

    @NonNull public final ActingUser user;
    @NonNull public final SharedPreferences preferences;

    public EpgSettings(@NonNull Context context) {
        user = ActingUser.getInstance(context);
        preferences = context.getSharedPreferences("epg_settings", Context.MODE_PRIVATE);
    }

    @NonNull
    public List<String> getChannelIds() {
        final List<String> ids = new ArrayList<>();
        if (user.isLoggedIn()) {
            for (Object id : (List<?>) user.user.userSettings.getSetting(KEY_CHANNELS, new ArrayList<>())) {
                ids.add(String.valueOf(id));
            }
        } else {
            final String stored = preferences.getString(KEY_CHANNELS, "");
            if (!TextUtils.isEmpty(stored)) {
                ids.addAll(Arrays.asList(stored.split(",")));
            }
        }
        return ids;
    }

    public void setChannelIds(@NonNull List<String> ids) {
        preferences.edit().putString(KEY_CHANNELS, TextUtils.join(",", ids)).apply();
        if (user.isLoggedIn()) {
            user.user.userSettings.setSetting(ids, KEY_CHANNELS);
        }
    }

    /**
     * The chosen channels out of all channels, in the chosen order; all of them without a choice.
     */
    @NonNull
    public List<Channel> applyUserSettings(@NonNull Collection<Channel> channels) {
        final List<String> ids = getChannelIds();
        if (ids.isEmpty()) {
            return new ArrayList<>(channels);
        }
        final List<Channel> result = new ArrayList<>();
        for (String id : ids) {
            for (Channel channel : channels) {
                if (channel.getId().equals(id)) {
                    result.add(channel);
                }
            }
        }
        return result;
    }
}

/*
 * Function whose behaviour is chosen by classId. For id 0, captured is an ApiUserSettings: the
 * input map is sent to the API as JSON with a version key added, and the call's future is
 * returned. For any other id, captured is a ChannelsLoader and the channel for the input string is
 * returned.
 */
package de.cyreno.android.user;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.cyreno.android.api.json.ConfiguredObjectMapper;
import de.cyreno.android.common.epg.data.ChannelsLoader;

import java.util.HashMap;
import java.util.Map;

import java8.util.function.Function;

public final class ApiUserSettings$$ExternalSyntheticLambda1 implements Function {
    public final int classId;
    public final Object captured;

    public ApiUserSettings$$ExternalSyntheticLambda1(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object apply(Object input) {
        int i = this.classId;
        Object target = this.captured;
        switch (i) {
            case 0:
                ApiUserSettings apiUserSettings = (ApiUserSettings) target;
                Map map = (Map) input;
                if (map != null) {
                    // The input is copied so that the version key is added without changing the
                    // caller's map.
                    HashMap hashMap = new HashMap(map);
                    hashMap.put("_version", 2);
                    // The pending map is cleared before serializing, so its entries are not kept
                    // for a later call even when this returns null because the JSON is empty or
                    // writing fails.
                    apiUserSettings.pendingRemoteUpdate = null;
                    try {
                        String writeValueAsString = ConfiguredObjectMapper.Companion.getInstance().writeValueAsString(hashMap);
                        if (!TextUtils.isEmpty(writeValueAsString)) {
                            return apiUserSettings.api.setUserSettings("2", writeValueAsString);
                        }
                    } catch (JsonProcessingException e) {
                    }
                }
                return null;
            default:
                return ((ChannelsLoader) target).getChannel((String) input);
        }
    }
}

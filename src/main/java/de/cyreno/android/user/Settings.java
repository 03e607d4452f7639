package de.cyreno.android.user;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * User settings kept by key: each entry holds a list value and the time of its last change.
 */
public interface Settings {

    DateTime getLastUpdateTime(String key);

    Object getSetting(String key, ArrayList defaultValue);

    void setSetting(List value, String identifier);
}

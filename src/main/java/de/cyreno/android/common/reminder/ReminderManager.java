/*
 * Persists reminders as JSON strings in the private SharedPreferences file "reminder_store", keyed
 * by the decimal reminder id. It schedules a wake-up alarm at each broadcast's start through a
 * PendingIntent whose request code is that same id. Setting a reminder stores it and then
 * schedules the alarm. Cancelling rebuilds the matching PendingIntent to cancel the alarm, then
 * removes the entry. Reads parse the stored JSON and turn unparsable entries into null or skip
 * them. One instance is shared per application context.
 */
package de.cyreno.android.common.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.cyreno.android.api.json.ConfiguredObjectMapper;
import de.tv.android.util.AppContextSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReminderManager {

    public static final AppContextSingleton<ReminderManager> singleton = new AppContextSingleton<>(ReminderManager::new);

    public final Context context;

    /**
     * Each value is a JSON string, and getReminders casts every entry to String.
     */
    public final SharedPreferences reminderStorage;

    public final ObjectMapper jsonUtil;

    public final AlarmManager alarmManager;

    public ReminderManager(Context context){
        this.context = context;
        this.reminderStorage = context.getSharedPreferences("reminder_store", Context.MODE_PRIVATE);
        this.jsonUtil = ConfiguredObjectMapper.getInstance();
        this.alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
    }

    /** Stores the reminder and sets its alarm for the broadcast's start; setting it again replaces it. */
    public void setReminder(Reminder reminder) {
        try {
            // Serialising happens before putString, so a failure stores nothing and no alarm is
            // set. apply writes to disk asynchronously.
            reminderStorage.edit().putString(String.valueOf(reminder.getReminderId()), jsonUtil.writeValueAsString(reminder)).apply();
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
        // FLAG_IMMUTABLE only exists from API 23. FLAG_UPDATE_CURRENT makes a matching existing
        // PendingIntent take the new intent's extras.
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // Using the reminder id as request code makes a second set with the same id replace the
        // earlier alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, reminder.getReminderId(), reminder.getTargetIntent(context), flags);
        // RTC_WAKEUP uses wall-clock milliseconds and wakes the device, and allow-while-idle lets
        // it fire in doze.
        AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, reminder.getBroadcast().getStarttime().getMillis(), broadcast);
    }

    /** cancel the alarm of a stored reminder and remove it from the storage */
    public void cancelReminder(Reminder reminder) {
        String key = String.valueOf(reminder.getReminderId());
        // Only stored reminders are cancelled, so an unknown id touches neither the alarm nor the
        // storage.
        if (reminderStorage.getString(key, null) != null) {
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
            // AlarmManager.cancel matches by request code and an equal intent, so getTargetIntent
            // must produce the same intent as when the reminder was set.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, reminder.getReminderId(), reminder.getTargetIntent(context), flags);
            alarmManager.cancel(broadcast);
            reminderStorage.edit().remove(key).apply();
        }
    }

    /** The stored reminder of this id, or null. */
    public Reminder getReminder(int reminderId) {
        // Returns null both when the id is absent and when its JSON fails to parse.
        return read(reminderStorage.getString(String.valueOf(reminderId), null));
    }

    /** The stored reminders, the earliest broadcast first. */
    public List<Reminder> getReminders() {
        List<Reminder> reminders = new ArrayList<>();
        for (Object json : reminderStorage.getAll().values()) {
            Reminder reminder = read((String) json);
            if (reminder != null) reminders.add(reminder);
        }
        // Sorted ascending by broadcast start. Collections.sort is stable, so equal start times
        // keep the map's iteration order.
        Collections.sort(reminders, (a, b) -> a.getBroadcast().getStarttime().compareTo(b.getBroadcast().getStarttime()));
        return reminders;
    }

    private Reminder read(String json) {
        try {
            // A null string short-circuits to null without calling the mapper.
            return json == null ? null : jsonUtil.readValue(json, Reminder.class);
        } catch (JsonProcessingException e) {
            return null;
        }
    }
}

package de.cyreno.android.common.reminder;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.ads.zzje;

public final class ReminderManager {

    public final Context context;

    public final SharedPreferences reminderStorage;

    public final zzje jsonUtil;

    public final AlarmManager alarmManager;

    public ReminderManager(Context context){
        this.context = context;
        // Reminders are kept here keyed by their id as a string; cancelling reads and removes that
        // entry.
        this.reminderStorage = context.getSharedPreferences("reminder_store", Context.MODE_PRIVATE);
        this.jsonUtil = new zzje(6);
        this.alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
    }

}

package de.cyreno.android.common.reminder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.epg.ui.EpgEvents;
import de.cyreno.android.common.epg.ui.adapter.EpgChannelAdapter;
import de.cyreno.android.common.epg.ui.fragments.EpgFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.joda.time.DateTime;

/**
 * lambdaId picks the action: 0 cancels a reminder, any other value moves the EPG pages.
 */
public final class ReminderManager$$ExternalSyntheticLambda0 implements Function0 {
    public final int lambdaId;
    public final Object target;
    public final Object argument;

    public ReminderManager$$ExternalSyntheticLambda0(int lambdaId, Object target, Object argument) {
        this.lambdaId = lambdaId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (lambdaId) {
            case 0: {
                // cancel the alarm of a stored reminder and remove it from the storage
                Unit unit;
                ReminderManager reminderManager = (ReminderManager) this.target;
                Reminder reminder = (Reminder) this.argument;
                String key = String.valueOf(reminder.getReminderId());
                SharedPreferences reminderStorage = reminderManager.reminderStorage;
                // Nothing stored means nothing to cancel; the alarm manager is not touched.
                if (reminderStorage.getString(key, null) == null) {
                    unit = Unit.INSTANCE;
                } else {
                    int flags = Build.VERSION.SDK_INT >= 23 ? 67108864 | 134217728 : 134217728;
                    Context context = reminderManager.context;
                    // The reminder id is the request code; cancel only finds the alarm when
                    // request code and intent equal those it was set with.
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, reminder.getReminderId(), reminder.getTargetIntent(context), flags);
                    reminderManager.alarmManager.cancel(broadcast);
                    reminderStorage.edit().remove(key).apply();
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
            default: {
                // request all epg pages to move to the current epg time, delayed by their distance to the given channel
                EpgFragment fragment = (EpgFragment) this.target;
                Channel channel = (Channel) this.argument;
                EpgChannelAdapter listAdapter = fragment.listAdapter;
                DateTime epgTime = fragment.epgTime;
                int selectedIndex = 0;
                // There is no break, so with duplicate channels the last match wins; a null or
                // missing channel leaves index 0.
                for (int index = 0; index < listAdapter.channels.size(); index++) {
                    if (listAdapter.channels.get(index).equals(channel)) {
                        selectedIndex = index;
                    }
                }
                // Post-increment: each event carries the old group value and the new counter
                // value.
                int animationGroup = listAdapter.currentAnimationGroup++;
                for (int index = 0; index < listAdapter.channels.size(); index++) {
                    // The selected channel gets -1, the others 50 ms per step away, e.g. selected
                    // 3, index 0 gives 150; with a null channel index 0 gets 0.
                    int delay = index == selectedIndex && channel != null ? -1 : Math.abs(selectedIndex - index) * 50;
                    EpgEvents.EVENT_BUS.post(new EpgEvents.EpgPagerTimeRequest(listAdapter.channels.get(index),
                            epgTime, delay, animationGroup, listAdapter.currentAnimationGroup));
                }
                listAdapter.epgTime = epgTime;
                return Unit.INSTANCE;
            }
        }
    }
}

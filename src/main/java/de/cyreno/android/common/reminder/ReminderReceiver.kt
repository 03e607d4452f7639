/*
 * Handles a reminder alarm. It looks up the stored reminder by the intent's id, removes it, and
 * posts a high-importance notification for its broadcast. The notification id and the pending
 * intent's request code are both the reminder's id, so each reminder has its own notification and
 * its own tap target.
 */
package de.cyreno.android.common.reminder

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import de.cyreno.android.common.helper.DateUtil
import de.cyreno.android.common.notification.push.PushReceiverActivity
import de.cyreno.em2016.R

/**
 * The alarm of a reminder: shows the broadcast's notification (with the tone and vibration of the
 * notification settings) and drops the reminder. A tap opens the broadcast through the app start.
 */
class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val reminderManager = ReminderManager.singleton.getInstance(context)
        // An alarm whose reminder was removed meanwhile shows nothing.
        val reminder = reminderManager.getReminder(intent.getIntExtra(EXTRA_REMINDER_ID, 0)) ?: return
        // The reminder is dropped before anything is shown, so it is gone even when notifications
        // are switched off further down.
        reminderManager.cancelReminder(reminder)

        val notificationManager = NotificationManagerCompat.from(context)
        // Registering the channel on every alarm does no harm, because an existing channel keeps
        // the settings the user gave it.
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.reminder_channel_name))
                .build()
        )
        val broadcast = reminder.broadcast
        // The app start redirects to the broadcast's detail screen with these extras.
        val target = Intent(context, PushReceiverActivity::class.java)
            .putExtra("CFRedirectType", 0)
            .putExtra("CFRedirectTarget", "de.cyreno.android.common.epg.ui.detail.EpgDetailActivity")
            .putExtra("broadcast", broadcast)
            .putExtra("channel", reminder.channel)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The request code keeps the pending intents of different reminders apart, since their
        // intents differ only in extras. FLAG_UPDATE_CURRENT writes the current extras into a
        // reused pending intent.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_notification_epg)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(broadcast.title)
            .setContentText(context.getString(R.string.reminder_notification_text,
                DateUtil.toLocalString(context.getString(R.string.date_format_time_minutes), broadcast.starttime),
                reminder.channel?.name.orEmpty()))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, reminder.reminderId, target,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        // A missing ringtone preference sets no sound. Vibration is on unless the preference is
        // stored as false.
        preferences.getString(context.getString(R.string.prefNotificationRingtone), null)?.let { builder.setSound(Uri.parse(it)) }
        if (preferences.getBoolean(context.getString(R.string.prefNotificationVibration), true)) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        }
        if (notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(reminder.reminderId, builder.build())
        }
    }

    companion object {
        const val EXTRA_REMINDER_ID = "reminder_id"
        /**
         * The channel is registered under this id, and a new id would create a separate channel in
         * the system settings.
         */
        const val CHANNEL_ID = "ReminderChannel_1"
    }
}

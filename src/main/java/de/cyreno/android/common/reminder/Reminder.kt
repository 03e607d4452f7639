package de.cyreno.android.common.reminder

import android.content.Context
import android.content.Intent
import android.net.Uri
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.notification.Notifiable

/**
 * The reminder of one broadcast: its alarm goes off when the broadcast starts and shows a
 * notification whose tap opens the broadcast. ReminderManager stores it as JSON under its id.
 */
data class Reminder(
    val broadcast: Broadcast = Broadcast(),
    val channel: Channel? = null,
) : Notifiable {

    /** The id of the stored reminder, its alarm (request code) and its notification. */
    val reminderId: Int get() = broadcast.id.hashCode()

    /** The broadcast the alarm hands to the reminder receiver. */
    fun getTargetIntent(context: Context): Intent = Intent(context, ReminderReceiver::class.java)
        .setData(Uri.parse("reminder:$reminderId"))
        .putExtra(ReminderReceiver.EXTRA_REMINDER_ID, reminderId)
}

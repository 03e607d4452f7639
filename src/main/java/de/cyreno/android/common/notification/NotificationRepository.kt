package de.cyreno.android.common.notification

import android.content.Context
import de.cyreno.android.common.reminder.Reminder
import de.cyreno.android.common.reminder.ReminderManager

/** The notifications the user has set: the broadcast reminders that ReminderManager keeps. */
class NotificationRepository(context: Context) {

    private val reminderManager = ReminderManager.singleton.getInstance(context)

    val reminders: List<Reminder> get() = reminderManager.reminders

    fun isEnabled(notifiable: Notifiable): Boolean =
        notifiable is Reminder && reminderManager.getReminder(notifiable.reminderId) != null

    fun setEnabled(notifiable: Notifiable, enabled: Boolean) {
        if (notifiable !is Reminder) return
        if (enabled) reminderManager.setReminder(notifiable) else reminderManager.cancelReminder(notifiable)
    }
}

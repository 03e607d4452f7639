/*
 * Turns each reminder of NotificationRepository into a row for NotificationOverviewActivity. A row
 * shows the broadcast's title, start time and channel, and a tap opens the broadcast's detail
 * screen. Its remove button disables the reminder and makes the activity reload the whole list.
 */
package de.cyreno.android.common.notification.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.cyreno.android.common.databinding.ReminderSettingsBroadcastItemBinding
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.helper.DateUtil
import de.cyreno.android.common.notification.NotificationRepository
import de.cyreno.android.common.reminder.Reminder
import de.cyreno.em2016.R

/**
 * The set broadcast reminders, the earliest first: a tap opens the broadcast, the button removes
 * the reminder.
 */
class ReminderPresenterFactory(private val activity: NotificationOverviewActivity) : NotifiablePresenterFactory {

    private val repository = NotificationRepository(activity)

    override suspend fun createPresenters(): List<NotifiablePresenter> = repository.reminders.map(::ReminderPresenter)

    private inner class ReminderPresenter(private val reminder: Reminder) : NotifiablePresenter {
        // Set by createView and read by createArchiveButton, so createView must run first, which
        // is the order the overview adapter uses.
        private lateinit var binding: ReminderSettingsBroadcastItemBinding

        override fun createView(parent: ViewGroup): View {
            binding = ReminderSettingsBroadcastItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val broadcast = reminder.broadcast
            binding.title.text = broadcast.title
            // The start time is formatted with the date pattern and the minute-time pattern joined
            // by a space. A reminder without a channel gets an empty channel name.
            binding.subtitle.text = activity.getString(R.string.reminder_item_subtitle,
                DateUtil.toLocalString(activity.getString(R.string.date_format_date) + " " + activity.getString(R.string.date_format_time_minutes), broadcast.starttime),
                reminder.channel?.name.orEmpty())
            binding.root.setOnClickListener {
                activity.startActivity(EpgDetailActivity.createIntent(activity, broadcast, reminder.channel))
            }
            return binding.root
        }

        // False lets the adapter keep the row when it is bound again to this same presenter.
        override fun hasVolatileAdditionalNotes() = false

        // the row's layout holds the button
        override fun createArchiveButton(parent: ViewGroup): View = binding.remove.apply {
            setOnClickListener {
                repository.setEnabled(reminder, false)
                // Reloads every row from the factories, not only this one.
                activity.showNotifiables()
            }
        }
    }
}

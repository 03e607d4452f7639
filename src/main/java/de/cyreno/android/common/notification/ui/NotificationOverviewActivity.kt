package de.cyreno.android.common.notification.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.databinding.ActivityReminderSettingsBinding
import de.cyreno.android.common.databinding.ReminderSettingsBroadcastItemBinding
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.helper.DateUtil
import de.cyreno.android.common.notification.NotificationRepository
import de.cyreno.android.common.reminder.Reminder
import de.cyreno.android.common.ui.activities.ToolbarActivity
import de.cyreno.em2016.R

/**
 * The reminders list (menu item navigation_item_reminders): the set broadcast reminders, the
 * earliest first; a tap opens the broadcast, the button removes the reminder.
 */
open class NotificationOverviewActivity : ToolbarActivity() {

    lateinit var layout: ActivityReminderSettingsBinding
    private lateinit var repository: NotificationRepository
    private val adapter = ReminderAdapter()

    override fun getContentView(container: ViewGroup): View {
        repository = NotificationRepository(this)
        layout = ActivityReminderSettingsBinding.inflate(LayoutInflater.from(this), container, false)
        layout.list.layoutManager = LinearLayoutManager(this)
        layout.list.adapter = adapter
        return layout.root
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setTitle(R.string.title_reminders)
    }

    override fun onResume() {
        super.onResume()
        // Alarms that went off while the list was hidden have dropped their reminders.
        showReminders()
    }

    private fun showReminders() {
        adapter.reminders = repository.reminders
        adapter.notifyDataSetChanged()
        layout.empty.visibility = if (adapter.reminders.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class ReminderAdapter : RecyclerView.Adapter<ReminderAdapter.Holder>() {
        var reminders: List<Reminder> = emptyList()

        inner class Holder(val binding: ReminderSettingsBroadcastItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = reminders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ReminderSettingsBroadcastItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val reminder = reminders[position]
            val broadcast = reminder.broadcast
            holder.binding.title.text = broadcast.title
            holder.binding.subtitle.text = getString(R.string.reminder_item_subtitle,
                DateUtil.toLocalString(getString(R.string.date_format_date) + " " + getString(R.string.date_format_time_minutes), broadcast.starttime),
                reminder.channel?.name.orEmpty())
            holder.binding.root.setOnClickListener {
                startActivity(EpgDetailActivity.createIntent(this@NotificationOverviewActivity, broadcast, reminder.channel))
            }
            holder.binding.remove.setOnClickListener {
                repository.setEnabled(reminder, false)
                showReminders()
            }
        }
    }
}

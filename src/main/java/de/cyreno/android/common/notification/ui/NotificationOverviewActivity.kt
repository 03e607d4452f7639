/*
 * Shows the rows that the presenter factories produce in one list, with an empty note when there
 * are none. getContentView builds the factories and the list. Each onResume calls showNotifiables,
 * which asks every factory again in a coroutine, replaces the adapter's presenters and toggles the
 * empty views. The adapter gives each row an empty frame, which the row's presenter fills with its
 * view and its archive button.
 */
package de.cyreno.android.common.notification.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.databinding.ActivityReminderSettingsBinding
import de.cyreno.android.common.ui.activities.ToolbarActivity
import de.cyreno.em2016.R
import kotlinx.coroutines.launch

/**
 * The reminders list (menu item navigation_item_reminders): the rows of its presenter factories,
 * here the set broadcast reminders.
 */
open class NotificationOverviewActivity : ToolbarActivity() {

    /**
     * Set in getContentView. showNotifiables reads its empty and arrow views, so it must not run
     * before that.
     */
    lateinit var layout: ActivityReminderSettingsBinding

    /** Whether the hint arrow (layout.arrowView) shows while the list is empty. */
    var isHintArrowEnabled = false

    private lateinit var factories: Array<NotifiablePresenterFactory>
    private val adapter = PresenterAdapter()

    /**
     * Subclasses can override this to list other rows. It is called from getContentView.
     */
    open fun createPresenterFactories(): Array<NotifiablePresenterFactory> = arrayOf(ReminderPresenterFactory(this))

    override fun getContentView(container: ViewGroup): View {
        factories = createPresenterFactories()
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
        showNotifiables()
    }

    /** Lists what the factories have now. */
    fun showNotifiables() {
        // createPresenters is a suspend call, hence the coroutine, which is bound to the
        // activity's lifecycle. The views are toggled only after the new list is in place.
        lifecycleScope.launch {
            // Flattens in factory order, so every row of the first factory comes before any row of
            // the second.
            adapter.presenters = factories.flatMap { it.createPresenters() }
            adapter.notifyDataSetChanged()
            val empty = adapter.presenters.isEmpty()
            layout.empty.visibility = if (empty) View.VISIBLE else View.GONE
            layout.arrowView.visibility = if (empty && isHintArrowEnabled) View.VISIBLE else View.GONE
        }
    }

    private class PresenterAdapter : RecyclerView.Adapter<PresenterAdapter.Holder>() {
        var presenters: List<NotifiablePresenter> = emptyList()

        class Holder(val row: FrameLayout) : RecyclerView.ViewHolder(row) {
            var presenter: NotifiablePresenter? = null
        }

        override fun getItemCount() = presenters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val presenter = presenters[position]
            // Binding the same presenter instance again keeps the row, unless that presenter
            // reports volatile notes. showNotifiables makes new presenters on each call, so a
            // reload rebuilds every row.
            if (holder.presenter === presenter && !presenter.hasVolatileAdditionalNotes()) return
            holder.presenter = presenter
            holder.row.removeAllViews()
            val view = presenter.createView(holder.row)
            holder.row.addView(view)
            // The button goes into the presenter's view when it is a ViewGroup, else into the bare
            // row frame.
            presenter.createArchiveButton(view as? ViewGroup ?: holder.row)
        }
    }
}

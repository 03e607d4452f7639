/*
 * Shows a screen listing push reminders for soccer teams. Its single presenter factory builds a
 * reminder presenter for a notifiable only when that notifiable's soccer data has an entry for its
 * team, and yields null otherwise. The screen sets a team-specific empty text and turns on the
 * hint arrow before base creation. Once the toolbar has been laid out, it points that arrow at the
 * add-reminders menu item, which opens SoccerTeamPushOverviewActivity.
 */
package de.cyreno.android.common.soccer.push.team

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.notification.ui.InflateFlags
import de.cyreno.android.common.notification.ui.NotifiablePresenterFactory
import de.cyreno.android.common.notification.ui.NotificationOverviewActivity
import de.cyreno.android.common.notification.ui.SoccerTeamNotifiablePresenterFactory
import de.cyreno.em2016.R

class SoccerTeamPushReminderActivity : NotificationOverviewActivity() {
    override fun createPresenterFactories(): Array<NotifiablePresenterFactory> {
        return arrayOf(
            SoccerTeamNotifiablePresenterFactory(this) {
                val teamId = it.team.id.toString()
                // Yields null from the lambda when the soccer data or its single value is missing.
                val teamMap = (it.soccerData?.singleValue ?: return@SoccerTeamNotifiablePresenterFactory null).teamMap
                // The team id is compared as a string, so team 7 is looked up under the key "7".
                if (!teamMap.contains(teamId))
                    return@SoccerTeamNotifiablePresenterFactory null
                // The presenter is specialised so that it reports no volatile additional notes and
                // has no archive button.
                return@SoccerTeamNotifiablePresenterFactory object : TeamPushReminderPresenter(it) {
                    override fun hasVolatileAdditionalNotes(): Boolean {
                        return false
                    }

                    @InflateFlags(InflateFlags.ATTACH_TO_PARENT)
                    override fun createArchiveButton(parent: ViewGroup): View? {
                        return null
                    }
                }
            }
        )
    }

    override fun getContentView(container: ViewGroup): View {
        // The empty-state text is replaced only after the base class has built the content view.
        val contentView = super.getContentView(container)
        layout.empty.setText(R.string.soccer_team_push_empty)
        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is assigned before super.onCreate, so it is already true when the base creation
        // runs.
        isHintArrowEnabled = true
        super.onCreate(savedInstanceState)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setTitle(R.string.title_soccer_team_push)
        toolbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Global layout can fire many times; this guard and the removal below keep the
                // arrow target from being set more than once.
                if (didAddArrowTarget)
                    return
                // The menu item view may not exist yet; returning leaves the listener registered
                // for a later layout pass.
                val target = findViewById<View>(R.id.menu_item_soccer_add_reminders) ?: return
                layout.arrowView.setTargetView(target)
                didAddArrowTarget = true
                toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.soccer_reminder_menu, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_soccer_add_reminders) {
            navigate(this, IntentNavigationTarget(Intent(this, SoccerTeamPushOverviewActivity::class.java)))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shared between layout callbacks to record that the arrow already has its target.
     */
    var didAddArrowTarget = false
}

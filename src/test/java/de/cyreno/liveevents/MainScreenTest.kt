/*
 * Drives one main screen through its navigation: each bottom-bar item in turn must bring its
 * fragment, the floating button returns to live TV and reselects its bar item, and two drawer
 * items must each start their activity while live TV stays the current fragment. Every step works
 * on the same activity from AppRun.mainScreen, so each one starts from the state the previous step
 * left.
 */
package de.cyreno.liveevents

import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.common.epg.ui.fragments.EpgFragment
import de.cyreno.android.common.epg.ui.fragments.EpgTippsFragment
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlansFragment
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.android.common.support.feedback.FeedbackActivity
import de.cyreno.android.common.ui.activities.ToolbarTitleSetter
import de.cyreno.android.common.ui.navigation.DrawerMenuNavigation
import de.cyreno.android.common.ui.navigation.FABNavigation
import de.cyreno.android.common.user.ui.preferences.PreferencesActivity
import de.cyreno.em2016.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The main screen's navigation (each whole-app test class runs in a JVM of its own: the app's singletons start fresh). */
class MainScreenTest : WholeAppTest() {
    @Test
    fun mainScreenSwitchesItsFragmentsAndOpensTheOtherItemsThroughTheAppNavigation() {
        val main = AppRun.mainScreen()
        // the first title is the selected item's
        assertEquals((main.currentFragment as ToolbarTitleSetter).getToolbarTitle(main), main.findViewById<Toolbar>(R.id.toolbar).title)
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        mapOf(
            R.id.navigation_item_epg to EpgFragment::class.java,
            R.id.navigation_item_tipps to EpgTippsFragment::class.java,
            R.id.navigation_item_soccer_schedule to SoccerScheduleFragment::class.java,
            R.id.navigation_item_iap to IapProductPlansFragment::class.java
        ).forEach { (id, fragmentClass) ->
            bar.selectedItemId = id
            // Polls until the current fragment has the expected class and is added, so a switch
            // that completes later on the looper still passes.
            AppRun.waitFor<Any>("fragment of item $id") { main.currentFragment?.takeIf { fragmentClass.isInstance(it) && it.isAdded } }
        }
        // single() fails the test unless exactly one FAB navigation is attached to the screen.
        main.navigationComponents.filterIsInstance<FABNavigation>().single().fab.performClick()
        assertTrue(main.currentFragment is LiveTvOverviewFragment)
        // The loop left the bar on the IAP item, so the FAB must move the selection back as well.
        assertEquals(R.id.navigation_item_livetv, bar.selectedItemId)

        val drawer = main.navigationComponents.filterIsInstance<DrawerMenuNavigation>().single().drawer
        mapOf(
            R.id.navigation_item_settings to PreferencesActivity::class.java,
            R.id.navigation_item_feedback to FeedbackActivity::class.java
        ).forEach { (id, activityClass) ->
            drawer.setSelection(id.toLong(), true)
            // nextStartedActivity takes the intent off the shadow's queue, so each pass sees only
            // the activity its own drawer selection started.
            val started = AppRun.waitFor("screen of drawer item $id") { shadowOf(main).nextStartedActivity }
            assertEquals(activityClass.name, started.component!!.className)
        }
        assertTrue(main.currentFragment is LiveTvOverviewFragment)
    }
}

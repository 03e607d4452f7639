package de.cyreno.liveevents

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.common.epg.ui.fragments.EpgFragment
import de.cyreno.android.common.epg.ui.fragments.EpgTippsFragment
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlansFragment
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.android.common.support.feedback.FeedbackActivity
import de.cyreno.android.common.support.rating.AppRatingDialog
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.android.common.ui.navigation.DrawerMenuNavigation
import de.cyreno.android.common.ui.navigation.FABNavigation
import de.cyreno.android.common.user.ui.preferences.PreferencesActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.stubs.backend.BackendStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The app as the launcher, links and the main screen's navigation start it (issue: program start). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TALApplication::class)
class AppStartTest {
    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic fun startBackend() { backend = AppRun.startBackend() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherOpensTheMainScreenOnLiveTv() {
        AppRun.consentGiven()
        val opened = AppRun.appStart()
        assertEquals(listOf(TALMainActivity::class.java.name), opened.map { it.component!!.className })
        val main = AppRun.open(opened[0], TALMainActivity::class.java)
        assertEquals(2131296984L, main.activeItemId)
        assertTrue(main.currentFragment is LiveTvOverviewFragment)
    }

    @Test
    fun mainScreenSwitchesItsFragmentsAndOpensTheOtherItemsThroughTheAppNavigation() {
        val main = AppRun.mainScreen()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        mapOf(
            R.id.navigation_item_epg to EpgFragment::class.java,
            R.id.navigation_item_tipps to EpgTippsFragment::class.java,
            R.id.navigation_item_soccer_schedule to SoccerScheduleFragment::class.java,
            R.id.navigation_item_iap to IapProductPlansFragment::class.java
        ).forEach { (id, fragmentClass) ->
            bar.selectedItemId = id
            AppRun.waitFor<Any>("fragment of item $id") { main.currentFragment?.takeIf { fragmentClass.isInstance(it) && it.isAdded } }
        }
        main.navigationComponents.filterIsInstance<FABNavigation>().single().fab.performClick()
        assertTrue(main.currentFragment is LiveTvOverviewFragment)
        assertEquals(R.id.navigation_item_livetv, bar.selectedItemId)

        val drawer = main.navigationComponents.filterIsInstance<DrawerMenuNavigation>().single().drawer
        mapOf(
            R.id.navigation_item_settings to PreferencesActivity::class.java,
            R.id.navigation_item_feedback to FeedbackActivity::class.java
        ).forEach { (id, activityClass) ->
            drawer.setSelection(id.toLong(), true)
            val started = AppRun.waitFor("screen of drawer item $id") { shadowOf(main).nextStartedActivity }
            assertEquals(activityClass.name, started.component!!.className)
        }
        assertTrue(main.currentFragment is LiveTvOverviewFragment)
    }

    @Test
    fun linksAndRedirectsOpenTheirTargetOnTopOfTheMainScreen() {
        AppRun.consentGiven()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.deeplink_scheme)}://upgrades_overview"))
            .setClass(app, AppStartActivity::class.java)
        assertEquals(listOf(TALMainActivity::class.java.name, "de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity"),
            AppRun.appStart(link).map { it.component!!.className })
    }

    @Test
    fun ratingPromptShowsAfterTheUsageDaysAndNotAgainOnceDismissed() {
        val fresh = AppRun.mainScreen()
        assertTrue(fresh.supportFragmentManager.fragments.none { it is AppRatingDialog })

        AppStatistics.singleton.getInstance(app).preferences.edit().putInt("currentAppVersionUsageDays", 7).commit()
        val main = AppRun.open(Intent(app, TALMainActivity::class.java), TALMainActivity::class.java)
        val dialog = AppRun.waitFor("the rating prompt") { main.supportFragmentManager.fragments.filterIsInstance<AppRatingDialog>().singleOrNull() }
        (dialog.requireDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val again = AppRun.open(Intent(app, TALMainActivity::class.java), TALMainActivity::class.java)
        assertTrue(again.supportFragmentManager.fragments.none { it is AppRatingDialog })
    }
}

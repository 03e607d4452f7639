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

/** The app from its launcher (each whole-app test class runs in a JVM of its own: the app's singletons start fresh). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TALApplication::class)
class DeepLinkTest {
    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic fun startBackend() { backend = AppRun.startBackend() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun linksAndRedirectsOpenTheirTargetOnTopOfTheMainScreen() {
        AppRun.consentGiven()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.deeplink_scheme)}://upgrades_overview"))
            .setClass(app, AppStartActivity::class.java)
        assertEquals(listOf(TALMainActivity::class.java.name, "de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity"),
            AppRun.appStart(link).map { it.component!!.className })
    }
}

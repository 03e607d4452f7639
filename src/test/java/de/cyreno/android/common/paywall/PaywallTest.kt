package de.cyreno.android.common.paywall

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import de.cyreno.android.common.iap.v3.IapStoreDataManager
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The paywall holds on every screen not marked exempt for a user who neither paid nor agreed to tracking. */
@RunWith(RobolectricTestRunner::class)
// the plain Application: the screens here run the paywall delegate alone, without the app's start
@Config(application = android.app.Application::class)
class PaywallTest {
    /**
     * Open so that ExemptScreen can extend it and inherit the same onCreate.
     */
    open class Screen : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The delegate is created after super.onCreate for each screen; the test keeps no
            // reference to it.
            AutoPaywallDelegate(this)
        }
    }

    @AutoPaywallDisabled
    class ExemptScreen : Screen()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    /**
     * Each controller is kept so tearDown can pause, stop and destroy its screen.
     */
    private val screens = mutableListOf<ActivityController<out FragmentActivity>>()

    private fun <T : FragmentActivity> open(type: Class<T>): T =
        Robolectric.buildActivity(type).also { screens.add(it) }.setup().get()

    @Before
    fun setUp() {
        // The test mode is kept for the process; each test starts as a new one.
        TESTMODE_SESSION.invalidate()
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
        // This wait does not fail on timeout, so a user load that never finishes only shows up in
        // the later assertions.
        ActingUser.getInstance(app).loadInitialData().also { f -> until { f.isDone } }
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        standIn.stop()
        // Removes any test-mode flag, and the session is invalidated next so the following test
        // reads the preference again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("testmode").commit()
        TESTMODE_SESSION.invalidate()
    }

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        // The loop ends when the condition holds or after 20 seconds, with no assertion of its
        // own.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The paywall state the screen's view model settles on. */
    private fun stateOf(screen: FragmentActivity): PaywallViewModel.State {
        var state: PaywallViewModel.State? = null
        // The view model is scoped to the screen, and the screen is the lifecycle owner, so the
        // value arrives while the screen is resumed.
        ViewModelProvider(screen)[PaywallViewModel::class.java].getState(IapStoreDataManager.getInstance(app)).observe(screen) { state = it }
        until { state != null }
        // If no state arrived within 20 seconds, the non-null assertion throws here.
        return state!!
    }

    @Test
    fun paywallHoldsForAnUnpaidUser() {
        val screen = open(Screen::class.java)
        assertEquals(true, stateOf(screen).isPaywallRequired)
        val paywall = screen.supportFragmentManager.findFragmentByTag(PaywallFragment.TAG) as PaywallFragment?
        assertNotNull(paywall)
        // Not cancelable, so the user cannot dismiss the paywall.
        assertFalse(paywall!!.isCancelable)

        val exempt = open(ExemptScreen::class.java)
        assertEquals(true, stateOf(exempt).isPaywallRequired)
        // The exempt screen still computes the paywall as required but shows no fragment, so the
        // annotation only suppresses the display.
        assertNull(exempt.supportFragmentManager.findFragmentByTag(PaywallFragment.TAG))
    }
}

package de.cyreno.android.common.iap.ui.info

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sheet of a locked channel offers the plan that unlocks it, tells a holder that it is active, and says so when no plan matches. */
@RunWith(RobolectricTestRunner::class)
class IAPInfoSheetActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    private val sport1 = Channel(id = "sport1", name = "Sport1")

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
        // no screen events (the tracking module outlives the test): one still stored when the test
        // ends would reach a later test's backend
        getTracking(getModules(app)).enableTracking = false
        ActingUser.getInstance(app).loadInitialData().also { f -> until("session") { f.isDone } }
    }

    @After
    fun tearDown() {
        getTracking(getModules(app)).enableTracking = true
        standIn.stop()
    }

    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The sheet once it shows a scene. */
    private fun open(channel: Channel?, planId: String?): IAPInfoSheetActivity {
        val sheet = Robolectric.buildActivity(IAPInfoSheetActivity::class.java, IAPInfoSheetActivity.createIntent(app, channel, planId)).setup().get()
        until("scene") { sheet.findViewById<TextView>(R.id.planName) != null || sheet.findViewById<TextView>(R.id.sheetMessage) != null }
        return sheet
    }

    @Test
    fun offersThePlanThatUnlocksTheChannel() {
        val sheet = open(sport1, null)
        assertEquals("Live TV Premium", sheet.findViewById<TextView>(R.id.planName).text.toString())
        assertTrue(sheet.findViewById<TextView>(R.id.channelHint).text.contains("Sport1"))
        assertTrue(sheet.findViewById<TextView>(R.id.planPrice).text.contains("€"))
    }

    @Test
    fun aHolderOfThePlanIsToldItIsActive() {
        ActingUser.getInstance(app).login("anna@example.org", "geheim123").also { f -> until("login") { f.isDone } }
        val sheet = open(sport1, null)
        until("active") { sheet.findViewById<TextView>(R.id.sheetMessage)?.text?.toString() == app.getString(R.string.iap_info_sheet_active, "Live TV Premium") }
    }

    @Test
    fun anUnknownPlanShowsTheError() {
        val sheet = open(null, "no-such-plan")
        assertEquals(app.getString(R.string.iap_info_sheet_no_plan), sheet.findViewById<TextView>(R.id.sheetMessage).text.toString())
    }
}

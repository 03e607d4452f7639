package de.cyreno.android.common.epg.ui.fragments

import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.appcompat.app.AppCompatActivity
import de.cyreno.android.common.epg.ui.EpgEvents
import de.cyreno.android.common.epg.ui.adapter.EpgTippsBroadcastAdapter
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import java.io.File
import org.joda.time.DateTime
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

/** The tips of the chosen day, with their hero cards; another day reloads, a day without tips shows the message that links to the guide. */
@RunWith(RobolectricTestRunner::class)
class EpgTippsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java)

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
    }

    @After
    fun tearDown() {
        // the screen stops before the stand-in, so no load of it outlives the test
        host.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        standIn.stop()
        // the app's API client outlives the test: drop its connections to this stand-in
        CFApi.getInstance(app).api.client.connectionPool.evictAll()
    }

    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun EpgTippsFragment.tipps() = (0 until adapter.itemCount).map { adapter.getItem(it) }
        .filterIsInstance<EpgTippsBroadcastAdapter.BroadcastItem>()

    private fun DateTime.onDay(day: DateTime) = !isBefore(day) && isBefore(day.plusDays(1))

    @Test
    fun tipsOfTheChosenDay() {
        val host = host.setup().get()
        val fragment = EpgTippsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val today = DateTime().withTimeAtStartOfDay()
        until("today's tips") { fragment.tipps().isNotEmpty() }
        assertTrue(fragment.tipps().all { it.broadcast.starttime.onDay(today) })
        assertTrue(fragment.tipps().any { it.isHero })

        // The picker chooses the day after tomorrow: the list is reloaded with that day's tips.
        val dayAfterTomorrow = today.plusDays(2)
        EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(null, dayAfterTomorrow.withHourOfDay(20)))
        until("tips in two days") { fragment.tipps().isNotEmpty() && fragment.epgTime == dayAfterTomorrow }
        assertTrue(fragment.tipps().all { it.broadcast.starttime.onDay(dayAfterTomorrow) })

        // Five days ahead there are none: the message offers the guide as a link.
        EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(null, today.plusDays(5).withHourOfDay(20)))
        until("no tips") { fragment.loadingUi!!.errorMessageView.text.toString() == app.getString(R.string.epg_no_tipps) }
        val message = fragment.loadingUi!!.errorMessageView.text as Spanned
        val link = message.getSpans(0, message.length, ClickableSpan::class.java).single()
        assertEquals(app.getString(R.string.epg_no_tipps_link), message.subSequence(message.getSpanStart(link), message.getSpanEnd(link)).toString())
    }
}

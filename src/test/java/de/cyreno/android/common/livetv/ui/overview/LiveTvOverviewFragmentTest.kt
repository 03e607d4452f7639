package de.cyreno.android.common.livetv.ui.overview

import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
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

/** The live-TV overview lists the user's live channels with the broadcast running now. */
@RunWith(RobolectricTestRunner::class)
class LiveTvOverviewFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
        ActingUser.getInstance(app).loadInitialData().also { f -> until("session") { f.isDone } }
    }

    @After
    fun tearDown() {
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

    @Test
    fun listsTheLiveChannelsWithTheirCurrentBroadcast() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = controller.get()
        val fragment = LiveTvOverviewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val cards = { fragment.adapter.items.filterIsInstance<LiveStreamChannelsOverviewAdapter.ChannelItem>() }
        until("channels") { cards().isNotEmpty() }

        assertEquals(listOf("ard", "zdf", "sport1"), cards().map { it.channel.id })
        until("broadcasts") { cards().all { it.broadcast.value != null } }
        assertTrue(cards().all { !it.broadcast.value!!.starttime.isAfterNow && it.broadcast.value!!.endtime.isAfterNow })
        // the screen closes, so its broadcasts stop reloading
        controller.pause().stop().destroy()
    }
}

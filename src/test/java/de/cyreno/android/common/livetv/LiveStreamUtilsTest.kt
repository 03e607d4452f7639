package de.cyreno.android.common.livetv

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.content.IntentCompat
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import java.io.File
import java8.util.concurrent.CompletableFuture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Playing a channel: the user's live-TV permission of the channel decides between the player and the plan sheet. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
        await(ActingUser.getInstance(app).loadInitialData())
        // while a cast device is connected the channel goes to the cast controller instead
        CastConnectionProvider.getInstance(app).endConnection()
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    private fun <T> await(future: CompletableFuture<T>): T {
        val end = System.currentTimeMillis() + 20000
        while (!future.isDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return future.get()
    }

    private fun channel(id: String): Channel = await(ChannelsLoader.getInstance(app).getChannel(id))

    @Test
    fun playableChannelOpensThePlayerAndAPayChannelItsPlan() {
        val utils = LiveStreamUtils(app)
        val ard = channel("ard")
        val play: Intent = await(utils.requestPlayerIntent(app, ard, false))
        assertEquals(LiveTvPlayerActivity::class.java.name, play.component!!.className)
        assertEquals("ard", IntentCompat.getParcelableExtra(play, "selectedChannel", Channel::class.java)!!.id)

        // without the premium plan the pay channel is not played: its info sheet names the plan
        val sheet: Intent = await(utils.requestPlayerIntent(app, channel("sport1"), false))
        assertEquals(IAPInfoSheetActivity::class.java.name, sheet.component!!.className)
        assertEquals("livetv-premium", sheet.getStringExtra(IAPInfoSheetActivity.EXTRA_PLAN_ID))

    }
}

package de.cyreno.android.common.livetv

import android.content.Intent
import androidx.core.content.IntentCompat
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.epg.ui.fragments.EpgScreenTest
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.user.ActingUser
import java8.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Playing a channel: the user's live-TV permission of the channel decides between the player and the plan sheet. */
class LiveStreamUtilsTest : EpgScreenTest() {
    @Before
    fun session() {
        await(ActingUser.getInstance(app).loadInitialData())
        // while a cast device is connected the channel goes to the cast controller instead
        CastConnectionProvider.getInstance(app).endConnection()
    }

    private fun <T> await(future: CompletableFuture<T>): T {
        until("the answer") { future.isDone }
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

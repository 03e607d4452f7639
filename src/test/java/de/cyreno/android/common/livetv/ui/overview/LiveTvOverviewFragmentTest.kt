package de.cyreno.android.common.livetv.ui.overview

import de.cyreno.android.common.epg.ui.fragments.EpgScreenTest
import de.cyreno.android.common.user.ActingUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The live-TV overview lists the user's live channels with the broadcast running now. */
class LiveTvOverviewFragmentTest : EpgScreenTest() {
    @Test
    fun listsTheLiveChannelsWithTheirCurrentBroadcast() {
        ActingUser.getInstance(app).loadInitialData().also { f -> until("session") { f.isDone } }
        val host = host.setup().get()
        val fragment = LiveTvOverviewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val cards = { fragment.adapter.items.filterIsInstance<LiveStreamChannelsOverviewAdapter.ChannelItem>() }
        until("channels") { cards().isNotEmpty() }

        assertEquals(listOf("ard", "zdf", "sport1"), cards().map { it.channel.id })
        until("broadcasts") { cards().all { it.broadcast.value != null } }
        assertTrue(cards().all { !it.broadcast.value!!.starttime.isAfterNow && it.broadcast.value!!.endtime.isAfterNow })
    }
}

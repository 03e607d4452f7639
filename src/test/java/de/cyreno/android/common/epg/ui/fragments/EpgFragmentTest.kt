package de.cyreno.android.common.epg.ui.fragments

import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.epg.ui.EpgEvents
import de.cyreno.android.common.epg.ui.adapter.EpgChannelAdapter
import de.cyreno.android.common.epg.ui.activities.EpgChannelDetailActivity
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.em2016.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The TV guide: the user's channels around the guide time, moved by a time request; a broadcast opens its detail, a logo the channel page. */
class EpgFragmentTest : EpgScreenTest() {
    private fun EpgFragment.coversGuideTime() =
        channels != null && epgData.size == channels!!.size && epgData.values.all { list -> list.any { it.runsDuringTime(epgTime) } }

    @Test
    fun guideFollowsTheTimeAndOpensBroadcastsAndChannels() {
        val host = host.setup().get()
        val fragment = EpgFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        until("guide data") { fragment.coversGuideTime() && fragment.listAdapter.items.count { it is EpgChannelAdapter.ChannelItem } == fragment.channels!!.size }
        assertTrue(fragment.channels!!.size > 1)

        // The time picker's request moves the guide to the evening in two days: each channel gets the broadcasts around it.
        val evening = fragment.epgTime.plusDays(2).withTime(20, 30, 0, 0)
        EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(null, evening))
        until("moved guide") { fragment.epgTime == evening && fragment.coversGuideTime() }
        assertTrue(fragment.epgData.values.all { list -> list.zipWithNext().all { (a, b) -> a.starttime < b.starttime } })

        // A broadcast of the first row opens its detail; the row's logo opens the channel page.
        until("rows") { fragment.list.findViewHolderForAdapterPosition(0) != null }
        val row = fragment.list.findViewHolderForAdapterPosition(0)!!.itemView
        val broadcasts = row.findViewById<RecyclerView>(R.id.broadcasts)
        until("broadcasts") { broadcasts.childCount > 0 }
        broadcasts.getChildAt(0).performClick()
        var detail = shadowOf(host).nextStartedActivity
        until("the detail with the broadcast's channel") { detail != null || shadowOf(host).nextStartedActivity.also { detail = it } != null }
        assertEquals(EpgDetailActivity::class.java.name, detail.component!!.className)
        val broadcast = IntentCompat.getParcelableExtra(detail, "broadcast", Broadcast::class.java)!!
        assertEquals(fragment.channels!![0].id, broadcast.channelId)
        assertEquals(broadcast.channelId, IntentCompat.getParcelableExtra(detail, "channel", Channel::class.java)!!.id)

        row.findViewById<android.view.View>(R.id.channelLogo).performClick()
        assertEquals(EpgChannelDetailActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}

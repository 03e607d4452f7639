package de.cyreno.android.common.epg.ui.fragments

import de.cyreno.android.common.epg.ui.EpgEvents
import de.cyreno.android.common.epg.ui.adapter.EpgChannelAdapter
import org.junit.Assert.assertTrue
import org.junit.Test

/** The TV guide: the user's channels around the guide time, moved by a time request (its taps go through the app navigation: EpgPagesTest). */
class EpgFragmentTest : EpgScreenTest() {
    private fun EpgFragment.coversGuideTime() =
        channels != null && epgData.size == channels!!.size && epgData.values.all { list -> list.any { it.runsDuringTime(epgTime) } }

    @Test
    fun guideFollowsTheTime() {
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
    }
}

package de.cyreno.android.common.epg.ui.fragments

import android.text.Spanned
import android.text.style.ClickableSpan
import de.cyreno.android.common.epg.ui.EpgEvents
import de.cyreno.android.common.epg.ui.adapter.EpgTippsBroadcastAdapter
import de.cyreno.em2016.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The tips of the chosen day, with their hero cards; another day reloads, a day without tips shows the message that links to the guide. */
class EpgTippsFragmentTest : EpgScreenTest() {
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
        // the load widens to the whole day but keeps the chosen hour to scroll to
        assertEquals(dayAfterTomorrow.withHourOfDay(20), fragment.displayTime)

        // Five days ahead there are none: the message offers the guide as a link.
        EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(null, today.plusDays(5).withHourOfDay(20)))
        until("no tips") { fragment.loadingUi!!.errorMessageView.text.toString() == app.getString(R.string.epg_no_tipps) }
        val message = fragment.loadingUi!!.errorMessageView.text as Spanned
        val link = message.getSpans(0, message.length, ClickableSpan::class.java).single()
        assertEquals(app.getString(R.string.epg_no_tipps_link), message.subSequence(message.getSpanStart(link), message.getSpanEnd(link)).toString())
    }
}

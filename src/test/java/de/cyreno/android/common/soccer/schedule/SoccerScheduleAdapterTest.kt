/*
 * Fills schedule adapters by hand, without a backend, and checks where requestAdSlots puts AdItem
 * rows. SoccerScheduleAdapter gets an ad after a run of games of one day and competition.
 * CompetitionGamedayAdapter gets one after each gameday that has games.
 */
package de.cyreno.android.common.soccer.schedule

import androidx.lifecycle.ProcessLifecycleOwner
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayAdapter
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The schedule's ad rows: an ad follows a run of games of one day and competition, and asking again adds none between them. */
@RunWith(RobolectricTestRunner::class)
class SoccerScheduleAdapterTest {
    @Test
    fun anAdFollowsTheSecondGameOfADaysCompetitionOnce() {
        val adapter = SoccerScheduleAdapter(ProcessLifecycleOwner.get())
        // Registered before the games are added, since every game item refers to competition 1.
        adapter.competitionMap[1] = SoccerCompetition(id = 1, position = 1)
        val day = DateTime(2026, 12, 18, 0, 0)
        // Three games with ids 0 to 2: two on the first day at 15:00 and 18:00, one the next day
        // at 15:00.
        listOf(day.withHourOfDay(15), day.withHourOfDay(18), day.plusDays(1).withHourOfDay(15)).forEachIndexed { i, start ->
            adapter.addItem(adapter.GameItem(SoccerGame(id = i, competition = 1, startTime = start), null, null, null, null))
        }
        val rows = { (0 until adapter.itemCount).map { adapter.getItem(it).javaClass.simpleName } }

        // the interval of the schedule screen
        adapter.requestAdSlots(6)
        // The ad follows the first day's two games, before the next day's game; a second request
        // leaves the rows unchanged, so no second ad is added.
        assertEquals(listOf("GameItem", "GameItem", "AdItem", "GameItem"), rows())
        adapter.requestAdSlots(6)
        assertEquals(listOf("GameItem", "GameItem", "AdItem", "GameItem"), rows())
    }

    @Test
    fun gamedayAdsSkipAGamedayWithoutGames() {
        val adapter = CompetitionGamedayAdapter(ProcessLifecycleOwner.get())
        val start = DateTime(2026, 12, 18, 15, 0)
        // Games only on gamedays 1 and 3, fourteen days apart.
        adapter.addGames(listOf(SoccerGame(id = 101, gameday = 1, startTime = start), SoccerGame(id = 301, gameday = 3, startTime = start.plusDays(14))))

        // every gameday: gameday 2 has no games, so it gets no ad
        adapter.requestAdSlots(1)

        // Each gameday with games gets a header, its game and then an ad, in that order.
        assertEquals(listOf("HeaderItem 1", "GameItem 1", "AdItem 1", "HeaderItem 3", "GameItem 3", "AdItem 3"),
            (0 until adapter.itemCount).map { adapter.getItem(it).let { i -> "${i.javaClass.simpleName} ${i.gameday}" } })
    }
}

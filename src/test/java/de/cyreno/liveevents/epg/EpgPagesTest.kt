package de.cyreno.liveevents.epg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.common.ads.mobile.ui.MobileAdItem
import de.cyreno.android.common.epg.ui.EpgEvents
import de.cyreno.android.common.epg.ui.activities.EpgChannelDetailActivity
import de.cyreno.android.common.epg.ui.activities.EpgChannelSettingsActivity
import de.cyreno.android.common.epg.ui.adapter.EpgChannelAdapter
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.epg.ui.detail.ItemBroadcastProgress
import de.cyreno.android.common.epg.ui.detail.ItemDescription
import de.cyreno.android.common.epg.ui.detail.ItemMetaInfo
import de.cyreno.android.common.epg.ui.detail.ItemPersonsPreview
import de.cyreno.android.common.epg.ui.detail.ItemSoccerGames
import de.cyreno.android.common.epg.ui.detail.ItemTitle
import de.cyreno.android.common.epg.ui.detail.ItemTriviaPreview
import de.cyreno.android.common.epg.ui.detail.sub_pages.EpgPersonsActivity
import de.cyreno.android.common.epg.ui.detail.sub_pages.EpgTriviaActivity
import de.cyreno.android.common.epg.ui.fragments.EpgFragment
import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.activities.TALMainActivity
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The pages that the TV guide opens: a broadcast's detail with its persons and trivia, a channel's page; the channel settings. */
class EpgPagesTest : WholeAppTest() {
    // tomorrow evening in the stand-in's zone: a crime story with cast and trivia on one channel, a game on another
    private val evening = DateTime(DateTimeZone.forID("Europe/Berlin")).withTimeAtStartOfDay().plusDays(1).withTime(20, 50, 0, 0)

    private fun guideAtEvening(): Pair<TALMainActivity, EpgFragment> {
        val main = AppRun.mainScreen()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_item_epg
        val guide = AppRun.waitFor("guide") { (main.currentFragment as? EpgFragment)?.takeIf { it.channels != null } }
        EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(null, evening))
        AppRun.waitFor("guide at the evening") { guide.takeIf { it.epgTime == evening && it.epgData.size == it.channels!!.size } }
        return main to guide
    }

    private fun EpgFragment.row(channelId: String) = AppRun.waitFor("row of $channelId") {
        list.children().map { list.getChildViewHolder(it) }.filterIsInstance<EpgChannelAdapter.ChannelItemHolder>()
            .firstOrNull { it.channel?.id == channelId && it.broadcastsAdapter.itemCount > 0 }
    }

    /** Clicks the broadcast of [channelId] that runs in the evening (its row scrolls there) and returns the intent that this starts. */
    private fun openBroadcast(main: TALMainActivity, guide: EpgFragment, channelId: String): Intent {
        val row = guide.row(channelId)
        val broadcasts = row.itemView.findViewById<RecyclerView>(R.id.broadcasts)
        AppRun.waitFor("the evening's broadcast on screen") {
            broadcasts.children().firstOrNull { row.broadcastsAdapter.broadcasts[broadcasts.getChildAdapterPosition(it)].runsDuringTime(evening) }
        }.performClick()
        return main.started()
    }

    // one test: a whole-app class runs one app start (its JVM's singletons belong to the first app)
    @Test
    fun guideOpensDetailPersonsTriviaGamesAndChannelPageAndTheOverviewChoosesChannels() {
        val (main, guide) = guideAtEvening()
        broadcastDetailShowsItsRowsAndOpensPersonsAndTrivia(main, guide)
        channelPageFromTheGuideAndChannelSettingsFromTheLiveTvOverview(main, guide)
    }

    private fun broadcastDetailShowsItsRowsAndOpensPersonsAndTrivia(main: TALMainActivity, guide: EpgFragment) {
        val intent = openBroadcast(main, guide, "ard")
        val broadcast = IntentCompat.getParcelableExtra(intent, "broadcast", Broadcast::class.java)!!
        assertEquals("Tatort", broadcast.title)
        val detail = AppRun.open(intent, EpgDetailActivity::class.java)
        val rows = detail.rows()
        assertEquals(broadcast.getFullTitle(), (rows.first() as ItemTitle).title)
        assertEquals(broadcast, rows.filterIsInstance<ItemBroadcastProgress>().single().broadcast)
        assertEquals("Ein Kommissar ermittelt in einem Fall ohne Zeugen.", rows.filterIsInstance<ItemDescription>().single().description)
        assertEquals(1, rows.filterIsInstance<ItemMetaInfo>().size)

        // the cast preview shows three of four actors; its button lists them all
        val actors = rows.filterIsInstance<ItemPersonsPreview>().first { it.personType == 1 }
        detail.viewOf(actors).findViewById<View>(R.id.btnMore).performClick()
        val persons = AppRun.open(detail.started(), EpgPersonsActivity::class.java)
        assertEquals(listOf("Anna Berg", "Paul Stein", "Lena Hof", "Max Ufer"), persons.persons.map { it.name })
        assertEquals(app.getString(R.string.title_actors), persons.pageTitle)
        // each row shows the actor's role
        assertTrue((persons.window.decorView as ViewGroup).descendants().filterIsInstance<TextView>().any { it.text == "Kommissarin" && it.isShown })
        // the title, the four persons and an ad row in third place
        assertEquals(6, persons.adapter.itemCount)
        assertTrue(persons.adapter.getItem(2) is MobileAdItem)

        val trivia = rows.filterIsInstance<ItemTriviaPreview>().single()
        detail.viewOf(trivia).findViewById<View>(R.id.btnMore).performClick()
        val triviaPage = AppRun.open(detail.started(), EpgTriviaActivity::class.java)
        assertEquals(listOf("Gedreht wurde in Hamburg."), triviaPage.trivia.map { it.text })
        assertEquals(2, triviaPage.adapter.itemCount)

        // the game on the other channel lists the day's game with its teams; a tap opens the game
        val game = AppRun.open(openBroadcast(main, guide, "zdf"), EpgDetailActivity::class.java)
        val games = game.rows().filterIsInstance<ItemSoccerGames>().single()
        assertEquals(301, games.games.single().game.id)
        val teams = (game.viewOf(games) as ViewGroup).descendants().filterIsInstance<TextView>().single { it.text == "FC Nord - SV Sued" }
        (teams.parent as View).performClick()
        assertEquals("cfl://g/3/11/12", game.started().dataString)
    }

    private fun channelPageFromTheGuideAndChannelSettingsFromTheLiveTvOverview(main: TALMainActivity, guide: EpgFragment) {
        // a channel's logo opens its page with the broadcasts of its day; the header moves to the next day
        guide.row("zdf").itemView.findViewById<View>(R.id.channelLogo).performClick()
        val page = AppRun.open(main.started(), EpgChannelDetailActivity::class.java)
        assertEquals("zdf", page.channel.id)
        for (day in listOf(page.day, page.day.plusDays(1))) {
            if (day != page.day) page.header.btnNext.performClick()
            val broadcasts = AppRun.waitFor("the channel's broadcasts of $day") { page.broadcasts?.takeIf { page.day == day } }
            assertTrue(broadcasts.size > 1 && broadcasts.all { it.channelId == "zdf" && !it.starttime.isBefore(day) && it.starttime.isBefore(day.plusDays(1)) })
            assertEquals(broadcasts, page.adapter.broadcasts)
        }

        // the live-TV overview's settings choose the user's channels: without one, the overview reloads without it
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_item_livetv
        val overview = AppRun.waitFor("the live channels") {
            (main.currentFragment as? LiveTvOverviewFragment)?.takeIf { f -> f.isAdded && f.liveChannels().isNotEmpty() }
        }
        assertTrue("zdf" in overview.liveChannels())
        val toolbar = AppRun.waitFor("the settings item") {
            (main.window.decorView as ViewGroup).descendants().filterIsInstance<Toolbar>().firstOrNull { it.menu.findItem(R.id.menu_item_settings) != null }
        }
        toolbar.menu.performIdentifierAction(R.id.menu_item_settings, 0)
        val request = AppRun.waitFor("the settings screen") { shadowOf(main).nextStartedActivityForResult }
        val settings = AppRun.open(request.intent, EpgChannelSettingsActivity::class.java)
        val list = settings.binding.list
        AppRun.waitFor("the channels to choose") { list.childCount.takeIf { it == settings.adapter.channels.size && it > 0 } }
        list.children().first { (list.getChildViewHolder(it) as EpgChannelSettingsActivity.ChannelHolder).binding.channel!!.id == "zdf" }.performClick()
        settings.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        AppRun.waitFor("the overview without the channel") { overview.liveChannels().takeIf { it.isNotEmpty() && "zdf" !in it } }
    }

    private fun LiveTvOverviewFragment.liveChannels() =
        adapter.items.filterIsInstance<LiveStreamChannelsOverviewAdapter.ChannelItem>().map { it.channel.id }
}

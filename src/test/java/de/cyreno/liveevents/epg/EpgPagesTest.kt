package de.cyreno.liveevents.epg

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
import de.cyreno.android.common.data.preloader.DataPreloadHelper
import de.cyreno.android.common.epg.data.EpgInitialDataPackage
import de.cyreno.android.common.epg.ui.adapter.EpgTippsBroadcastAdapter
import de.cyreno.android.common.epg.ui.fragments.EpgFragment
import de.cyreno.android.common.epg.ui.fragments.EpgTippsFragment
import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.activities.TALMainActivity
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The guide (its first data preloaded at the app start, its rows at each chosen time) and the pages that it opens: a
 * broadcast's detail with its persons and trivia, a channel's page; the channel settings of the guide and the live-TV overview.
 */
@Config(qualifiers = "h1400dp") // every channel row of the guide on screen
class EpgPagesTest : WholeAppTest() {
    // tomorrow evening in the stand-in's zone: a crime story with cast and trivia on one channel, a game on another
    private val evening = DateTime(DateTimeZone.forID("Europe/Berlin")).withTimeAtStartOfDay().plusDays(1).withTime(20, 50, 0, 0)

    private fun guideAtEvening(): Pair<TALMainActivity, EpgFragment> {
        val main = AppRun.mainScreen()
        val preloaded = DataPreloadHelper.store!!["epg"]!!.get() as EpgInitialDataPackage
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_item_epg
        val guide = AppRun.waitFor("guide") { (main.currentFragment as? EpgFragment)?.takeIf { it.channels != null } }
        // the guide starts with what the app start loaded
        assertSame(preloaded.channels, guide.channels)
        // each row starts with its running broadcast
        AppRun.waitFor("every row at its running broadcast") {
            guide.list.children().map { guide.list.getChildViewHolder(it) }.filterIsInstance<EpgChannelAdapter.ChannelItemHolder>().toList()
                .takeIf { rows -> rows.size == guide.channels!!.size && rows.all { it.shown().firstOrNull()?.runsDuringTime(guide.epgTime) == true } }
        }
        EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(null, evening))
        AppRun.waitFor("guide at the evening") { guide.takeIf { it.epgTime == evening && it.epgData.size == it.channels!!.size } }
        return main to guide
    }

    private fun EpgFragment.row(channelId: String) = AppRun.waitFor("row of $channelId") {
        list.children().map { list.getChildViewHolder(it) }.filterIsInstance<EpgChannelAdapter.ChannelItemHolder>()
            .firstOrNull { it.channel?.id == channelId && it.broadcastsAdapter.itemCount > 0 }
    }

    /** The broadcasts of the row on screen. */
    private fun EpgChannelAdapter.ChannelItemHolder.shown(): Sequence<Broadcast> = itemView.findViewById<RecyclerView>(R.id.broadcasts).let { list ->
        list.children().map { broadcastsAdapter.broadcasts[list.getChildAdapterPosition(it)] }
    }

    /** The row starts with the broadcast that runs at [time], or shows it at the end of its broadcasts. */
    private fun EpgChannelAdapter.ChannelItemHolder.at(time: DateTime) = shown().firstOrNull()?.runsDuringTime(time) == true ||
        !itemView.findViewById<RecyclerView>(R.id.broadcasts).canScrollHorizontally(1) && shown().any { it.runsDuringTime(time) }

    /** Clicks the broadcast of [channelId] that runs in the evening (its row scrolls there) and returns the intent that this starts. */
    private fun openBroadcast(main: TALMainActivity, guide: EpgFragment, channelId: String): Intent {
        val row = guide.row(channelId)
        val broadcasts = row.itemView.findViewById<RecyclerView>(R.id.broadcasts)
        return main.counted {
            AppRun.waitFor("the evening's broadcast on screen") {
                broadcasts.children().firstOrNull { row.broadcastsAdapter.broadcasts[broadcasts.getChildAdapterPosition(it)].runsDuringTime(evening) }
            }.performClick()
        }
    }

    /** The screen that [tap] starts: through the app navigation, counted toward the guide's content interstitial. */
    private fun Activity.counted(tap: () -> Unit): Intent {
        val views = { app.getSharedPreferences("CONTENT_INTERSTITIAL", 0).getInt("tv/guide/screenViews", 0) }
        val before = views()
        tap()
        return started().also { assertEquals(before + 1, views()) }
    }

    /**
     * Picks [day] and then the quick time [button] in the guide's time picker; every row then shows what runs at that time,
     * also where the broadcasts of the time arrive while the rows' wave (50 ms a row) is under way, as on a device.
     */
    private fun EpgFragment.pick(day: DateTime, button: Int) {
        val days = timePicker.findViewById<RecyclerView>(R.id.dayList)
        val position = timePicker.dayPickerAdapter.days.indexOf(day)
        days.scrollToPosition(position)
        AppRun.waitFor("the day in the picker") { days.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        timePicker.findViewById<View>(button).performClick()
        // the wave starts (the picker's 100 ms pass); the broadcasts arrive before its rows move; then it ends
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(100))
        val end = System.currentTimeMillis() + 30000
        while (!channels!!.all { c -> epgData[c]!!.any { it.runsDuringTime(epgTime) } } && System.currentTimeMillis() < end) {
            looper.idle()
            Thread.sleep(20)
        }
        looper.idleFor(Duration.ofMillis(300))
        AppRun.waitFor("every row at $epgTime") {
            val rows = list.children().map { list.getChildViewHolder(it) }.filterIsInstance<EpgChannelAdapter.ChannelItemHolder>().toList()
            rows.takeIf { it.size == channels!!.size && it.all { row -> row.at(epgTime) } }
        }
    }

    // one test: a whole-app class runs one app start (its JVM's singletons belong to the first app)
    @Test
    fun guideOpensDetailPersonsTriviaGamesAndChannelPageFollowsTheTimeAndChoosesChannels() {
        val (main, guide) = guideAtEvening()
        broadcastDetailShowsItsRowsAndOpensPersonsAndTrivia(main, guide)
        // the rows follow each time chosen: days not loaded before, late and at prime time; then tomorrow at prime time
        val today = DateTime().withTimeAtStartOfDay()
        guide.pick(today.plusDays(2), R.id.btnPrimeLate)
        guide.pick(today.plusDays(4), R.id.btnPrime)
        guide.pick(today.plusDays(1), R.id.btnPrime)
        channelPageTipsAndChannelSettingsOfTheGuideAndTheLiveTvOverview(main, guide)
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

    private fun channelPageTipsAndChannelSettingsOfTheGuideAndTheLiveTvOverview(main: TALMainActivity, guide: EpgFragment) {
        // a channel's logo opens its page at the guide's time with the broadcasts of its day; the header moves to the next day
        guide.row("zdf").itemView.findViewById<View>(R.id.channelLogo).performClick()
        val page = AppRun.open(main.started(), EpgChannelDetailActivity::class.java)
        assertEquals("zdf", page.channel.id)
        assertEquals(guide.epgTime.millis, page.time.millis)
        for (day in listOf(page.day, page.day.plusDays(1))) {
            if (day != page.day) page.header.btnNext.performClick()
            val broadcasts = AppRun.waitFor("the channel's broadcasts of $day") { page.broadcasts?.takeIf { page.day == day } }
            assertTrue(broadcasts.size > 1 && broadcasts.all { it.channelId == "zdf" && !it.starttime.isBefore(day) && it.starttime.isBefore(day.plusDays(1)) })
            assertEquals(broadcasts, page.adapter.broadcasts)
        }
        // a broadcast of the page opens its detail, as one of the tips does
        val detail = page.counted { AppRun.waitFor("a broadcast of the page") { page.list.getChildAt(0) }.performClick() }
        assertEquals(EpgDetailActivity::class.java.name, detail.component!!.className)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.selectedItemId = R.id.navigation_item_tipps
        val tips = AppRun.waitFor("the tips") { (main.currentFragment as? EpgTippsFragment)?.list }
        val tip = main.counted {
            AppRun.waitFor("a tip") { tips.children().firstOrNull { tips.getChildViewHolder(it) is EpgTippsBroadcastAdapter.BroadcastItemHolder } }.performClick()
        }
        assertEquals(EpgDetailActivity::class.java.name, tip.component!!.className)

        // the guide's channel settings: without a channel, the guide shows the others
        tabs.selectedItemId = R.id.navigation_item_epg
        chooseWithout(main, "arte")
        AppRun.waitFor("the guide without the channel") {
            guide.listAdapter.items.filterIsInstance<EpgChannelAdapter.ChannelItem>().map { it.channel.id }.takeIf { it.isNotEmpty() && "arte" !in it }
        }

        // the live-TV overview's settings choose the user's channels: without one, the overview reloads without it
        tabs.selectedItemId = R.id.navigation_item_livetv
        val overview = AppRun.waitFor("the live channels") {
            (main.currentFragment as? LiveTvOverviewFragment)?.takeIf { f -> f.isAdded && f.liveChannels().isNotEmpty() }
        }
        assertTrue("zdf" in overview.liveChannels())
        chooseWithout(main, "zdf")
        AppRun.waitFor("the overview without the channel") { overview.liveChannels().takeIf { it.isNotEmpty() && "zdf" !in it } }
    }

    /** Opens the channel settings from the toolbar of the screen shown, unchecks [channelId] and goes back. */
    private fun chooseWithout(main: TALMainActivity, channelId: String) {
        val toolbar = AppRun.waitFor("the settings item") {
            (main.window.decorView as ViewGroup).descendants().filterIsInstance<Toolbar>().firstOrNull { it.menu.findItem(R.id.menu_item_settings) != null }
        }
        toolbar.menu.performIdentifierAction(R.id.menu_item_settings, 0)
        val request = AppRun.waitFor("the settings screen") { shadowOf(main).nextStartedActivityForResult }
        val settings = AppRun.open(request.intent, EpgChannelSettingsActivity::class.java)
        val list = settings.binding.list
        AppRun.waitFor("the channels to choose") { list.childCount.takeIf { it == settings.adapter.channels.size && it > 0 } }
        list.children().first { (list.getChildViewHolder(it) as EpgChannelSettingsActivity.ChannelHolder).binding.channel!!.id == channelId }.performClick()
        settings.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
    }

    private fun LiveTvOverviewFragment.liveChannels() =
        adapter.items.filterIsInstance<LiveStreamChannelsOverviewAdapter.ChannelItem>().map { it.channel.id }
}

/*
 * Drives the main screen's search through its real views: it opens the search bar from the
 * toolbar, types a query, submits it and opens the SearchResultActivity that this starts. It reads
 * the results from that screen's adapter once loading has ended. Each step that changes screen
 * takes the next started intent through started() and opens it with AppRun.open, so every screen
 * is driven only after the one before it started it. The single test goes from a show result to
 * its page and then to a next broadcast (share and reminder), and then runs new searches: one for
 * a channel, one with no results, and one with the backend stopped, which is restarted in a
 * finally block.
 */
package de.cyreno.liveevents.epg

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.Show
import de.cyreno.android.common.app.getDataRepositories
import de.cyreno.android.common.epg.data.EpgSearchResultsProvider
import de.cyreno.android.common.epg.ui.activities.EpgChannelDetailActivity
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.epg.ui.detail.ItemNextBroadcastsScroller
import de.cyreno.android.common.search.SearchResultActivity
import de.cyreno.android.common.search.SearchResultItem
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.tv.android.data.RepositoriesImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The search of the main screen: its results open a show, a broadcast (shared, with a reminder) and a channel. */
class EpgSearchTest : WholeAppTest() {
    /**
     * Waits until a toolbar somewhere in the window has a menu item with itemId, because menus may
     * be inflated after the screen opens; returns the first such toolbar.
     */
    private fun Activity.toolbarWith(itemId: Int): Toolbar = AppRun.waitFor("toolbar with its menu") {
        (window.decorView as android.view.ViewGroup).descendants().filterIsInstance<Toolbar>().firstOrNull { it.menu.findItem(itemId) != null }
    }

    /** Types [query] into the screen's search bar and submits it with the keyboard's search key. */
    private fun Activity.search(query: String) {
        // single fails unless exactly one EditText sits directly inside the SimpleSearchView, so
        // the search bar must already be open when this runs.
        val field = (window.decorView as android.view.ViewGroup).descendants().filterIsInstance<EditText>().single { it.parent is com.ferfalk.simplesearchview.SimpleSearchView }
        field.setText(query)
        // Submits through the editor action, as the keyboard's search key does, rather than
        // through a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Yields null while the loading flag is set, so waitFor keeps polling; after that, the
     * adapter's items are copied into a List by index with size() and get().
     */
    private fun SearchResultActivity.results(): List<SearchResultItem> = AppRun.waitFor("results") {
        resultsAdapter.items.takeIf { !loading.get() }?.let { items -> (0 until items.size()).map { items.get(it) } }
    }

    /** Taps the result at [position] as the user does and returns the screen it starts. */
    private fun SearchResultActivity.tap(position: Int): Intent {
        val list = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)
        // rowOnScreen scrolls the list until the row at position is laid out, so results below the
        // first screen can be tapped too.
        AppRun.rowOnScreen("result $position on screen", list, position).performClick()
        return started()
    }

    @Test
    fun searchFindsShowsBroadcastsAndChannelsAndOpensThem() {
        val main = AppRun.mainScreen()
        // The search bar must be opened first, because search() looks for its text field.
        main.toolbarWith(R.id.menu_search).menu.performIdentifierAction(R.id.menu_search, 0)
        // a blank query starts nothing
        main.search("  ")
        // nextStartedActivity is null when nothing was started, so a query of two spaces must open
        // no results screen.
        assertNull(shadowOf(main).nextStartedActivity)
        main.search("tatort")
        val intent = main.started()
        assertEquals("tatort", intent.getStringExtra(SearchManager.QUERY))
        val results = AppRun.open(intent, SearchResultActivity::class.java)
        val items = results.results()
        val show = items.filterIsInstance<EpgSearchResultsProvider.ShowResultItem>().single().show
        assertEquals("Tatort", show.title)
        val broadcasts = items.filterIsInstance<EpgSearchResultsProvider.BroadcastResultItem>()
        assertTrue(broadcasts.size > 1)
        assertTrue(broadcasts.all { it.broadcast!!.title == "Tatort" && it.channel!!.name == "Das Erste" })
        assertEquals(View.GONE, results.empty.visibility)

        // the show opens its page, which lists its next broadcasts with their channel
        val showPage = results.tap(items.indexOfFirst { it is EpgSearchResultsProvider.ShowResultItem })
        assertEquals(show, IntentCompat.getParcelableExtra(showPage, "show", Show::class.java))
        val showDetail = AppRun.open(showPage, EpgDetailActivity::class.java)
        val next = showDetail.rows().filterIsInstance<ItemNextBroadcastsScroller>().single()
        // isNotEmpty is needed because all() is true on an empty list; each pair holds a broadcast
        // and its channel, and every channel must be "ard".
        assertTrue(next.nextBroadcasts.isNotEmpty() && next.nextBroadcasts.all { it.first.showId == show.id && it.second!!.id == "ard" })
        val cards = showDetail.viewOf(next).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)
        AppRun.waitFor("next broadcasts on screen") { cards.getChildAt(0) }.performClick()

        // a next broadcast opens with its channel: its text can be shared and a reminder set and removed
        val broadcastPage = showDetail.started()
        val broadcast = IntentCompat.getParcelableExtra(broadcastPage, "broadcast", Broadcast::class.java)!!
        // The card tapped is the first child on screen, so it must match the first next broadcast.
        assertEquals(next.nextBroadcasts[0].first, broadcast)
        val detail = AppRun.open(broadcastPage, EpgDetailActivity::class.java)
        // rows() waits for the detail to load before the toolbar's menu is searched.
        detail.rows()
        val toolbar = detail.toolbarWith(R.id.menu_item_share)
        assertTrue(toolbar.menu.performIdentifierAction(R.id.menu_item_share, 0))
        val share = detail.started()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from that
        // inner intent; the message argument prints the text if the check fails.
        val text = IntentCompat.getParcelableExtra(share, Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(broadcast.getFullTitle()) && text.contains("Das Erste") && text.contains(broadcast.id))

        val reminders = (app.getDataRepositories() as RepositoriesImpl).notifications
        assertTrue(toolbar.menu.findItem(R.id.menu_item_reminder).isVisible)
        toolbar.menu.performIdentifierAction(R.id.menu_item_reminder, 0)
        // The reminder item toggles: the first action adds exactly one reminder for this broadcast
        // on "ard", and the second removes it, leaving the list empty.
        AppRun.waitFor("reminder set") { reminders.reminders.singleOrNull { it.broadcast == broadcast && it.channel!!.id == "ard" } }
        toolbar.menu.performIdentifierAction(R.id.menu_item_reminder, 0)
        AppRun.waitFor("reminder removed") { reminders.reminders.isEmpty().takeIf { it } }

        // a new search from the results screen finds a channel by its name, which opens the channel's page
        results.search("erste")
        // The query is typed into the first results screen's own search bar, and this starts
        // another SearchResultActivity.
        val channelResults = AppRun.open(results.started(), SearchResultActivity::class.java)
        val channelItems = channelResults.results()
        val channel = channelItems.filterIsInstance<EpgSearchResultsProvider.ChannelResultItem>().single().channel
        assertEquals("ard", channel.id)
        val channelPage = channelResults.tap(channelItems.indexOfFirst { it is EpgSearchResultsProvider.ChannelResultItem })
        assertEquals(EpgChannelDetailActivity::class.java.name, channelPage.component!!.className)
        assertEquals(channel, IntentCompat.getParcelableExtra(channelPage, "channel", Channel::class.java))

        // nothing found: the list stays empty and says so
        channelResults.search("xyzzy")
        val none = AppRun.open(channelResults.started(), SearchResultActivity::class.java)
        assertTrue(none.results().isEmpty())
        // With no results the empty view is shown, while a non-empty result leaves it GONE, as
        // checked earlier.
        assertEquals(View.VISIBLE, none.empty.visibility)

        // a search that cannot reach the server stops loading and says that nothing was found
        backend.stop()
        // The finally block starts the backend again even when an assertion here fails.
        try {
            none.search("krimi")
            val failed = AppRun.open(none.started(), SearchResultActivity::class.java)
            // Loading must end even though the request fails; only then is the empty view expected
            // to be visible.
            AppRun.waitFor("the search to end") { failed.takeIf { !it.loading.get() } }
            assertEquals(View.VISIBLE, failed.empty.visibility)
        } finally {
            restartBackend()
        }
    }
}

package de.cyreno.android.common.livetv.ui.overview

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.common.epg.data.CurrentChannelBroadcast
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.epg.ui.fragments.EpgScreenTest
import de.cyreno.android.common.livetv.LiveStreamUtils
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java8.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config

/** The live-TV overview lists the user's live channels with the broadcast running now. */
class LiveTvOverviewFragmentTest : EpgScreenTest() {
    /** The view models' factory keeps the application that it was first made for: each test's screen gets its own. */
    @Before
    fun viewModelsOfThisApplication() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun listsTheLiveChannelsWithTheirCurrentBroadcast() {
        ActingUser.getInstance(app).loadInitialData().also { f -> until("session") { f.isDone } }
        val host = host.setup().get()
        val fragment = LiveTvOverviewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val cards = { fragment.adapter.items.filterIsInstance<LiveStreamChannelsOverviewAdapter.ChannelItem>() }
        until("channels") { cards().isNotEmpty() }

        assertEquals(listOf("ard", "zdf", "sport1", "3sat", "phoenix"), cards().map { it.channel.id })
        // a card's broadcast loads once the card shows: the list is scrolled to its last card
        fragment.binding.list.scrollToPosition(fragment.adapter.itemCount - 1)
        until("broadcasts") { cards().all { it.broadcast.value != null } }
        assertTrue(cards().all { !it.broadcast.value!!.starttime.isAfterNow && it.broadcast.value!!.endtime.isAfterNow })
    }

    @Test
    fun aCurrentBroadcastReloadsAfterAFailedLoadAndOnlyWhileObserved() {
        val ard = ChannelsLoader.getInstance(app).getChannel("ard").also { f -> until("ard") { f.isDone } }.get()
        val loads = LinkedBlockingQueue<CompletableFuture<Set<Broadcast>>>()
        val current = CurrentChannelBroadcast(ard) { _, _ -> CompletableFuture<Set<Broadcast>>().also { loads.add(it) } }
        val card = Observer<Broadcast?> { }
        current.observeForever(card)
        // the server cannot be reached: the card's broadcast is loaded again
        loads.poll(5, TimeUnit.SECONDS)!!.completeExceptionally(IOException("offline"))
        val again = loads.poll(5, TimeUnit.SECONDS)
        assertNotNull("a load after the failed one", again)
        // the card goes while its load runs: no load follows
        current.removeObserver(card)
        again!!.complete(emptySet())
        assertNull(loads.poll(3, TimeUnit.SECONDS))
    }

    /** The app as built where live TV is not offered (app_feature_live_tv set to disabled). */
    class LiveTvOffApplication : Application() {
        private val liveTvOff by lazy {
            val base = super.getResources()
            object : Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getInteger(id: Int) =
                    super.getInteger(if (id == R.integer.app_feature_live_tv) R.integer.app_feature_live_tv_disabled else id)
            }
        }

        override fun getResources(): Resources = liveTvOff
    }

    @Test
    @Config(application = LiveTvOffApplication::class)
    fun withLiveTvOffTheOverviewShowsTheGeoLockAndNoChannelPlays() {
        val host = host.setup().get()
        val fragment = LiveTvOverviewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertEquals(app.getString(R.string.livetv_geo_lock), fragment.binding.loadingUi.errorMessageView.text.toString())
        assertTrue(fragment.binding.loadingUi.errorMessageView.isShown)
        assertTrue(fragment.adapter.items.isEmpty())
        // a channel from elsewhere (search, a broadcast's page) does not reach the player either
        val ard = ChannelsLoader.getInstance(app).getChannel("ard").also { f -> until("ard") { f.isDone } }.get()
        val play = LiveStreamUtils(app).requestPlayerIntent(app, ard, false)
        assertTrue(play.isCompletedExceptionally)
    }
}

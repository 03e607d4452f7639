package de.cyreno.liveevents

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.os.BundleCompat
import androidx.databinding.DataBindingUtil
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.databinding.FragmentLiveStreamChannelPageBinding
import de.cyreno.android.common.epg.settings.EpgSettings
import de.cyreno.android.common.livetv.data.LiveTvData
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvChannelSelectionFragment
import de.cyreno.android.api.models.NewsItem
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.notification.push.PushReceiverActivity
import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity
import de.cyreno.android.common.soccer.detail.SoccerGameDetailActivity
import de.cyreno.android.common.soccer.news.NewsDetailActivity
import de.cyreno.android.common.soccer.news.NewsVideoActivity
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.activities.TALMainActivity
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Links through the app start (each whole-app test class runs in a JVM of its own: the app's singletons start fresh). */
class DeepLinkTest : WholeAppTest() {
    /** A link target: its id, the extras that go with it (things the backend stand-in serves), the screen it opens. */
    private class Target(val id: String, val extras: Bundle, val screen: Class<*>)

    private fun targets(): List<Target> {
        val service = CFApi.getInstance(app).api.service
        val channel = service.channels.get(20, TimeUnit.SECONDS).first { it.id == "ard" }
        val broadcast = service.searchBroadcasts("Tatort").get(20, TimeUnit.SECONDS).first()
        val news = service.getSoccerNews(null, null).get(20, TimeUnit.SECONDS)
        return listOf(
            Target(app.getString(R.string.deeplink_target_live_stream), bundleOf("selectedChannelId" to channel.id), LiveTvPlayerActivity::class.java),
            Target("epg_detail", bundleOf("broadcast" to broadcast, "channel" to channel), EpgDetailActivity::class.java),
            Target(app.getString(R.string.deeplink_target_soccer_game), bundleOf("soccerGame" to "101"), SoccerGameDetailActivity::class.java),
            Target(app.getString(R.string.deeplink_target_soccer_competition),
                bundleOf("competition" to service.competitions.get(20, TimeUnit.SECONDS).first()), CompetitionDetailActivity::class.java),
            Target("soccer_news_detail", bundleOf("newsItem" to news.first { it.type == NewsItem.Type.ARTICLE }), NewsDetailActivity::class.java),
            Target("soccer_news_detail", bundleOf("newsItem" to news.first { it.type == NewsItem.Type.VIDEO }), NewsVideoActivity::class.java),
            Target("upgrades_overview", Bundle(), IapUpgradesActivity::class.java)
        )
    }

    /** The app start with [link] opens the main screen and on top of it [screen] with [extras]. */
    private fun assertOpens(link: Intent, screen: Class<*>, extras: Bundle) {
        val opened = AppRun.appStart(link)
        assertEquals(listOf(TALMainActivity::class.java.name, screen.name),
            opened.map { it.resolveActivityInfo(app.packageManager, 0).name })
        extras.keySet().forEach { key -> assertEquals("$key for ${screen.simpleName}", extras.get(key), opened[1].extras?.get(key)) }
    }

    @Test
    fun deeplinkSchemeLinksOpenTheirTarget() {
        AppRun.consentGiven()
        targets().forEach { target ->
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.deeplink_scheme)}://${target.id}"))
                .setClass(app, AppStartActivity::class.java).putExtras(target.extras)
            assertOpens(link, target.screen, target.extras)
        }
    }

    @Test
    fun redirectActivityExtraOpensItsTarget() {
        AppRun.consentGiven()
        targets().forEach { target ->
            assertOpens(AppStartActivity.createIntent(app, target.id).putExtras(target.extras), target.screen, target.extras)
        }
    }

    @Test
    fun pushRedirectExtrasOpenTheirTargetThroughTheLauncher() {
        AppRun.consentGiven()
        // the notification's tap starts the process
        AppRun.startProcess()
        val epg = targets().first { it.screen == EpgDetailActivity::class.java }
        listOf(
            // a reminder: the screen by its class name, with the broadcast
            Triple(bundleOf("CFRedirectType" to 0, "CFRedirectTarget" to EpgDetailActivity::class.java.name), epg.extras, EpgDetailActivity::class.java),
            // a game push of the app's own game: the in-app link by action and data
            Triple(bundleOf("CFRedirectType" to 1, "CFRedirectAction" to Intent.ACTION_VIEW, "CFRedirectData" to "cfl://g/1/11/12"),
                Bundle(), SoccerGameDetailActivity::class.java)
        ).forEach { (redirect, extras, screen) ->
            val tap = Robolectric.buildActivity(PushReceiverActivity::class.java, Intent().putExtras(redirect).putExtras(extras)).setup().get()
            assertOpens(shadowOf(tap).nextStartedActivity, screen, extras)
        }
    }

    @Test
    fun aChannelShortcutOpensThePlayerOnThatChannelWithItsCurrentBroadcastThoughTheUsersListHidesIt() {
        AppRun.consentGiven()
        // the user's channels without zdf (saved as the channel settings do; the channels reload as after that screen)
        EpgSettings(app).setChannelIds(arrayListOf("ard", "sport1"))
        val channels = LiveTvData.getInstance(app).channels
        channels.channelDataSupplier.get().thenAccept { channels.setData(it) }.get(20, TimeUnit.SECONDS)
        val started = AppRun.appStart(AppStartActivity.createIntent(app, app.getString(R.string.deeplink_target_live_stream))
            .putExtra("selectedChannelId", "zdf"))
        val player = AppRun.open(started.last(), LiveTvPlayerActivity::class.java)
        val selection = player.supportFragmentManager.fragments.filterIsInstance<LiveTvChannelSelectionFragment>().single()
        // the player's channel list: the user's channels, then the shortcut's channel, whose page is in front
        val page = AppRun.waitFor("zdf's page in front") {
            selection.childFragmentManager.fragments.firstOrNull { it.view != null && it.isResumed &&
                BundleCompat.getParcelable(it.requireArguments(), "channel", Channel::class.java)!!.id == "zdf" }
                ?.takeIf { selection.binding.channelPager.currentItem == 2 }
        }
        assertEquals(listOf("ard", "sport1", "zdf"), selection.adapter.liveTvChannels.map { it.channel.id })
        // the page's broadcast (its layout shows none yet: observed here) is the one zdf shows now
        val current = DataBindingUtil.getBinding<FragmentLiveStreamChannelPageBinding>(page.view!!)!!.broadcast!!
        current.observe(page.viewLifecycleOwner) {}
        val broadcast = AppRun.waitFor("zdf's current broadcast") { current.value }
        assertEquals("zdf", broadcast.channelId)
        assertTrue(broadcast.runsDuringTime(DateTime()))
    }
}

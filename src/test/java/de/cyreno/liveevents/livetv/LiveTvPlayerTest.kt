package de.cyreno.liveevents.livetv

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.android.common.cast.controller.CastControllerActivity
import de.cyreno.android.common.consent.AgreementDialog
import de.cyreno.android.common.epg.ui.activities.EpgChannelSettingsActivity
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.livetv.ui.dialogs.StreamSettingsSelectionDialog
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvChannelSelectionFragment
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvControlsFragment
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment
import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.stubs.cast.StandInCastDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Playing a channel from the live-TV overview of the main screen and from its launcher shortcut, switching
 * channels in the player, its stream settings and the hand-over to a cast device, against the backend and
 * cast stand-ins.
 */
class LiveTvPlayerTest : WholeAppTest() {
    private val port = System.getProperty("backend.port")

    private fun overview(main: TALMainActivity): LiveTvOverviewFragment {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_item_livetv
        return AppRun.waitFor("the live channels") {
            (main.currentFragment as? LiveTvOverviewFragment)?.takeIf { f ->
                f.isAdded && f.adapter.items.any { it is LiveStreamChannelsOverviewAdapter.ChannelItem }
            }
        }
    }

    private fun card(overview: LiveTvOverviewFragment, channelId: String): View {
        val position = overview.adapter.items.indexOfFirst { (it as? LiveStreamChannelsOverviewAdapter.ChannelItem)?.channel?.id == channelId }
        val list = overview.binding.list
        return AppRun.rowOnScreen("the card of $channelId", list, position)
    }

    /** Taps the card of [channelId] as the user does and returns the intent it starts. */
    private fun tapChannel(main: TALMainActivity, overview: LiveTvOverviewFragment, channelId: String): Intent {
        card(overview, channelId).findViewById<View>(R.id.videoView).performClick()
        return AppRun.waitFor("the screen that $channelId opens") { shadowOf(main).nextStartedActivity }
    }

    @Test
    fun channelsPlaySwitchAndCastFromTheOverviewAndItsShortcutWhileAChannelOutsideThePlanOpensItsPlan() {
        val main = AppRun.mainScreen()
        val overview = overview(main)
        // a card's shortcut action pins a launcher shortcut of the channel (with its logo from the backend)
        card(overview, "ard").findViewById<View>(R.id.shortcut).performClick()
        val shortcut = AppRun.waitFor("the pinned shortcut") { app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.firstOrNull() }
        assertEquals("channel_shortcut:ard", shortcut.id)
        // a card's running broadcast opens its detail page, the settings item the channel settings
        AppRun.waitFor("zdf's broadcast") { overview.adapter.items.filterIsInstance<LiveStreamChannelsOverviewAdapter.ChannelItem>().first { it.channel.id == "zdf" }.broadcast.value }
        card(overview, "zdf").findViewById<View>(R.id.broadcastInfo).performClick()
        assertEquals(EpgDetailActivity::class.java.name, AppRun.waitFor("the broadcast's detail") { shadowOf(main).nextStartedActivity }.component!!.className)
        shadowOf(main).clickMenuItem(R.id.menu_item_settings)
        assertEquals(EpgChannelSettingsActivity::class.java.name, AppRun.waitFor("the channel settings") { shadowOf(main).nextStartedActivity }.component!!.className)

        val play = tapChannel(main, overview, "zdf")
        assertEquals(LiveTvPlayerActivity::class.java.name, play.component!!.className)
        val player = AppRun.open(play, LiveTvPlayerActivity::class.java)
        val fragment = player.supportFragmentManager.fragments.filterIsInstance<LiveTvPlayerFragment>().single()
        // the first play asks for the live-TV terms and the privacy policy
        val agreement = AppRun.waitFor("the agreement") {
            fragment.childFragmentManager.findFragmentByTag(AgreementDialog.TAG) as AgreementDialog?
        }
        val items = agreement.dialog!!.findViewById<RecyclerView>(R.id.list)
        assertEquals(2, items.adapter!!.itemCount)
        for (i in 0 until items.childCount) items.getChildAt(i).findViewById<CheckBox>(R.id.checkbox).performClick()
        agreement.dialog!!.findViewById<View>(R.id.btnContinue).performClick()

        // the stream the backend hands out for the channel goes to the player (the app plays its HLS streams)
        val view = AppRun.waitFor("the stream in the player") {
            player.findViewById<View>(R.id.livetv_player).let { findPlayerView(it) }?.takeIf { it.player?.currentMediaItem != null }
        }
        assertTrue(streamOf(view), streamOf(view).startsWith("http://127.0.0.1:$port/live/zdf/dash/manifest.mpd"))
        // the backend monitors the stream's session: the player starts it and pings it while zdf plays
        val zdfSession = pinged(emptyList())

        // the channel switcher pages through the live channels; a tap on another channel's page plays it
        val selection = player.supportFragmentManager.fragments.filterIsInstance<LiveTvChannelSelectionFragment>().single()
        val pager = selection.binding.channelPager
        AppRun.waitFor("the channel pages") { pager.currentItem.takeIf { pageOf(selection, it)?.channelId() == "zdf" } }
        assertEquals(listOf("ard", "zdf", "sport1", "3sat", "phoenix"), selection.adapter.liveTvChannels.map { it.channel.id })
        pager.setCurrentItem(0, false)
        tap(AppRun.waitFor("the page of ard") { pageOf(selection, 0)?.view })
        AppRun.waitFor("ard's stream in the player") {
            findPlayerView(player.findViewById(R.id.livetv_player))?.takeIf { streamOf(it).startsWith("http://127.0.0.1:$port/live/ard/dash/manifest.mpd") }
        }
        // the switch stops zdf's session and starts ard's
        pinged(listOf(zdfSession))
        assertEquals("stopped", zdfSession.path("state").asText())
        // sport1 is locked: its page opens the plan sheet of the channel instead of playing it
        pager.setCurrentItem(2, false)
        tap(AppRun.waitFor("the page of sport1") { pageOf(selection, 2)?.view })
        val locked = AppRun.waitFor("the sheet of sport1") { shadowOf(player).nextStartedActivity }
        assertEquals(IAPInfoSheetActivity::class.java.name, locked.component!!.className)
        assertEquals("sport1", IntentCompat.getParcelableExtra(locked, IAPInfoSheetActivity.EXTRA_CHANNEL, Channel::class.java)!!.id)

        // stream settings: a tap on the playing channel shows the controls; the quality picked caps the player's bitrate
        pager.setCurrentItem(0, false)
        tap(pageOf(selection, 0)!!.view!!)
        val controls = player.supportFragmentManager.fragments.filterIsInstance<LiveTvControlsFragment>().single()
        AppRun.waitFor("the controls") { controls.binding.btnQuality.takeIf { it.isShown } }.performClick()
        pick(controls, "stream_quality", listOf("Automatisch", "SD", "HD"), 1)
        val selector = AppRun.waitFor("the capped bitrate") { trackSelector(player)?.takeIf { it.parameters.maxVideoBitrate == 1500000 } }
        assertEquals(1500000, selector.parameters.maxVideoBitrate)
        // the tracks come from the channel's stream: ard's has German subtitles and one audio language (nothing to choose);
        // the subtitles picked are kept for the channel and preferred by the player
        val settings = app.getSharedPreferences("stream_settings", 0)
        AppRun.waitFor("ard's subtitles") { controls.binding.btnSubtitles.takeIf { it.isEnabled } }.performClick()
        assertFalse(controls.binding.btnAudio.isEnabled)
        pick(controls, "subtitle", listOf("Off", "German"), 1)
        AppRun.waitFor("the preferred subtitles") { selector.takeIf { it.parameters.preferredTextLanguages == listOf("de") } }
        assertEquals("de", settings.getString("subtitle:ard", null))
        // zdf's stream has German and English audio: English is kept for zdf and preferred by its player
        pager.setCurrentItem(1, false)
        tap(AppRun.waitFor("the page of zdf") { pageOf(selection, 1)?.view })
        AppRun.waitFor("zdf's audio languages") { controls.binding.btnAudio.takeIf { it.isEnabled } }
        // the controls hide 4 s after a tap and once the channel plays: a tap on zdf's page shows them again
        if (!controls.binding.btnAudio.isShown) tap(pageOf(selection, 1)!!.view!!)
        AppRun.waitFor("zdf's controls") { controls.binding.btnAudio.takeIf { it.isShown } }.performClick()
        pick(controls, "audio", listOf("German", "English"), 1)
        AppRun.waitFor("the preferred audio language") { trackSelector(player)?.takeIf { it.parameters.preferredAudioLanguages == listOf("en") } }
        assertEquals("en", settings.getString("audio:zdf", null))
        // zdf's new player keeps the quality picked on ard; "Automatisch" (no cap) lets every quality through again
        assertEquals(1500000, trackSelector(player)!!.parameters.maxVideoBitrate)
        if (!controls.binding.btnQuality.isShown) tap(pageOf(selection, 1)!!.view!!)
        AppRun.waitFor("zdf's quality control") { controls.binding.btnQuality.takeIf { it.isShown } }.performClick()
        pick(controls, "stream_quality", listOf("Automatisch", "SD", "HD"), 0)
        AppRun.waitFor("no cap") { trackSelector(player)?.takeIf { it.parameters.maxVideoBitrate == Int.MAX_VALUE } }

        // cast: once the user connects a cast device, the playing channel moves to it and the cast controller opens
        (CastConnectionProvider.getInstance(app) as StandInCastDevice).connect("Living room")
        val remote = AppRun.waitFor("the cast controller") { shadowOf(player).nextStartedActivity }
        assertEquals(CastControllerActivity::class.java.name, remote.component!!.className)
        assertTrue(player.isFinishing)
        val controller = AppRun.open(remote, CastControllerActivity::class.java)
        AppRun.waitFor("zdf on the device") { controller.currentCastSessionViewModel.channelData.value?.takeIf { it.id == "zdf" } }
        // with the audio language kept for zdf
        AppRun.waitFor("zdf's English audio") { controller.currentCastSessionViewModel.audioTracks.value?.singleOrNull { it.active }?.takeIf { it.language == "en" } }
        assertEquals(app.getString(R.string.cast_connected_to_device, "Living room"), controller.toolbar.subtitle)
        // its channel list: sport1 is outside the plan and opens its plan's sheet instead of casting
        val castList = controller.binding.list
        val sport1Row = AppRun.waitFor("the channel list") {
            controller.adapter.data.indexOfFirst { it.channel.id == "sport1" }.takeIf { it >= 0 }?.let { castList.findViewHolderForAdapterPosition(it) }
        }
        findClickable(sport1Row.itemView)!!.performClick()
        val castSheet = AppRun.waitFor("the sheet of sport1") { shadowOf(controller).nextStartedActivity }
        assertEquals(IAPInfoSheetActivity::class.java.name, castSheet.component!!.className)
        assertEquals("zdf", controller.currentCastSessionViewModel.channelData.value!!.id)
        // ard's row moves ard to the device
        val ardRow = castList.findViewHolderForAdapterPosition(controller.adapter.data.indexOfFirst { it.channel.id == "ard" })!!
        findClickable(ardRow.itemView)!!.performClick()
        AppRun.waitFor("ard on the device") { controller.currentCastSessionViewModel.channelData.value?.takeIf { it.id == "ard" } }
        // a visitor's sport1 card: the player hands sport1 to the device, whose stream request the backend refuses; the device
        // stays on ard and reports the refused channel, for which the controller opens the channel's plan sheet
        val castPlayer = Robolectric.buildActivity(LiveTvPlayerActivity::class.java, tapChannel(main, overview, "sport1")).setup()
        val opened = mutableListOf<Intent>()
        AppRun.waitFor("the controller and the sheet of sport1") {
            shadowOf(main).nextStartedActivity?.let { opened.add(it) }
            opened.takeIf { it.any { i -> i.component!!.className == CastControllerActivity::class.java.name } }
                ?.firstOrNull { IntentCompat.getParcelableExtra(it, IAPInfoSheetActivity.EXTRA_CHANNEL, Channel::class.java)?.id == "sport1" }
        }
        assertEquals("ard", controller.currentCastSessionViewModel.channelData.value!!.id)
        // the system destroys the finished player; what it started besides is not looked at
        castPlayer.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        generateSequence { shadowOf(main).nextStartedActivity }.count()
        // stop ends the session and closes the controller
        controller.binding.onStopClickListener!!.onClick(null)
        AppRun.waitFor("the controller to close") { controller.isFinishing.takeIf { it } }

        // sport1 needs the premium plan, which the user has not bought: its stream is refused and the plan's sheet opens
        val pay = tapChannel(main, overview, "sport1")
        val refused = AppRun.open(pay, LiveTvPlayerActivity::class.java)
        val sheet = AppRun.waitFor("the plan sheet") { shadowOf(refused).nextStartedActivity }
        assertEquals(IAPInfoSheetActivity::class.java.name, sheet.component!!.className)
        assertEquals("livetv-premium", sheet.getStringExtra(IAPInfoSheetActivity.EXTRA_PLAN_ID))
        assertTrue(findPlayerView(refused.findViewById(R.id.livetv_player))?.player == null)

        // the shortcut starts the app with the channel's id: its player opens on top of the main screen and plays it
        val earlier = sessions()
        val started = AppRun.finish(AppRun.open(shortcut.intent!!, AppStartActivity::class.java))
        assertEquals(listOf(TALMainActivity::class.java.name, LiveTvPlayerActivity::class.java.name), started.map { it.component!!.className })
        val shortcutPlayer = Robolectric.buildActivity(LiveTvPlayerActivity::class.java, started.last()).setup()
        AppRun.waitFor("ard's stream from the shortcut") {
            findPlayerView(shortcutPlayer.get().findViewById(R.id.livetv_player))?.takeIf { streamOf(it).startsWith("http://127.0.0.1:$port/live/ard/dash/manifest.mpd") }
        }
        // leaving the player stops its session (the one running when the device connected went to the device)
        val left = AppRun.waitFor("the shortcut's session") { sessions().singleOrNull { it !in earlier } }
        shortcutPlayer.pause().stop().destroy()
        AppRun.waitFor("the stop of the left player's session") { left.takeIf { it.path("state").asText() == "stopped" } }

        // logging in while the overview shows: the user's ad-free plan takes the plan's ad card out, and the list is laid out anew
        // (only channel cards on screen)
        val login = ActingUser.getInstance(app).login("dora@example.org", "passwort1")
        AppRun.waitFor("the list without the ad card") {
            overview.binding.list.takeIf { login.isDone && it.childCount > 0 && overview.adapter.items.none { i -> i is LiveStreamChannelsOverviewAdapter.InHouseAdCardItem } &&
                (0 until it.childCount).all { i -> it.getChildViewHolder(it.getChildAt(i)).itemViewType == R.id.view_type_livestream_channel_card } }
        }
    }

    /** The sessions that the player started at the backend (those of streams name their channel). */
    private fun sessions() = backend.liveSessions.values.filter { it.path("channel_id").isNull }

    /** Waits for a session besides [earlier] that the player started and pinged at least once (a ping every 20 s). */
    private fun pinged(earlier: List<JsonNode>) = AppRun.waitFor("a pinged session", 60000) {
        sessions().singleOrNull { it !in earlier }?.takeIf { it.path("pings").asInt() > 0 }
    }

    /** Picks row [row] of the settings sheet [tag] of the controls, after checking its [labels]. */
    private fun pick(controls: LiveTvControlsFragment, tag: String, labels: List<String>, row: Int) {
        val sheet = AppRun.waitFor("the sheet $tag") { controls.childFragmentManager.findFragmentByTag(tag) as StreamSettingsSelectionDialog<*>? }
        assertEquals(labels, sheet.adapter.items.map { it.label })
        AppRun.waitFor("the rows of $tag") { sheet.binding.list.findViewHolderForAdapterPosition(row) }.itemView.let { findRadio(it) }!!.performClick()
    }

    private fun trackSelector(player: LiveTvPlayerActivity): DefaultTrackSelector? =
        (findPlayerView(player.findViewById(R.id.livetv_player))?.player as? com.google.android.exoplayer2.ExoPlayer)?.trackSelector as DefaultTrackSelector?

    private fun streamOf(view: PlayerView) = view.player!!.currentMediaItem!!.playbackProperties!!.uri.toString()

    private fun pageOf(selection: LiveTvChannelSelectionFragment, position: Int): Fragment? =
        selection.childFragmentManager.fragments.firstOrNull { it.view != null && it.channelId() == selection.adapter.liveTvChannels[position].channel.id }

    private fun Fragment.channelId() = BundleCompat.getParcelable(requireArguments(), "channel", Channel::class.java)!!.id

    /** A finger's tap on [view]. */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    private fun findClickable(view: View): View? = if (view.hasOnClickListeners()) view else when (view) {
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findClickable(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun findRadio(view: View): RadioButton? = when (view) {
        is RadioButton -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findRadio(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun findPlayerView(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findPlayerView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}

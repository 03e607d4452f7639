package de.cyreno.liveevents.livetv

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.cyreno.android.common.consent.AgreementDialog
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment
import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import de.cyreno.liveevents.activities.TALMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Playing a channel from the live-TV overview of the main screen, against the backend stand-in. */
class LiveTvPlayerTest : WholeAppTest() {
    private fun overview(main: TALMainActivity): LiveTvOverviewFragment {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_item_livetv
        return AppRun.waitFor("the live channels") {
            (main.currentFragment as? LiveTvOverviewFragment)?.takeIf { f ->
                f.isAdded && f.adapter.items.any { it is LiveStreamChannelsOverviewAdapter.ChannelItem }
            }
        }
    }

    /** Taps the card of [channelId] as the user does and returns the intent it starts. */
    private fun tapChannel(main: TALMainActivity, overview: LiveTvOverviewFragment, channelId: String): Intent {
        val position = overview.adapter.items.indexOfFirst { (it as? LiveStreamChannelsOverviewAdapter.ChannelItem)?.channel?.id == channelId }
        val list = overview.binding.list
        list.scrollToPosition(position)
        val card = AppRun.waitFor("the card of $channelId") { list.findViewHolderForAdapterPosition(position)?.itemView }
        card.findViewById<View>(R.id.videoView).performClick()
        return AppRun.waitFor("the screen that $channelId opens") { shadowOf(main).nextStartedActivity }
    }

    @Test
    fun aChannelPlaysTheBackendsStreamAfterTheAgreementAndAChannelOutsideThePlanOpensItsPlan() {
        val main = AppRun.mainScreen()
        val overview = overview(main)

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
        val uri = view.player!!.currentMediaItem!!.playbackProperties!!.uri.toString()
        assertTrue(uri, uri.startsWith("https://streams.example/live/zdf/hls/"))
        player.finish()

        // sport1 needs the premium plan, which the user has not bought: its stream is refused and the plan's sheet opens
        val pay = tapChannel(main, overview, "sport1")
        val refused = AppRun.open(pay, LiveTvPlayerActivity::class.java)
        val sheet = AppRun.waitFor("the plan sheet") { shadowOf(refused).nextStartedActivity }
        assertEquals(IAPInfoSheetActivity::class.java.name, sheet.component!!.className)
        assertEquals("livetv-premium", sheet.getStringExtra(IAPInfoSheetActivity.EXTRA_PLAN_ID))
        assertTrue(findPlayerView(refused.findViewById(R.id.livetv_player))?.player == null)
    }

    private fun findPlayerView(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findPlayerView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}

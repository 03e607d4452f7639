package de.cyreno.android.common.livetv.ui.livetv_player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.databinding.ActivityLiveTvPlayerBinding
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.em2016.R

/**
 * The player of a live-TV channel (the channel comes as the extra "selectedChannel" from the app, or
 * as "selectedChannelId" from deep links and launcher shortcuts), the target of the live-stream deep
 * link. It hosts the player, the channel switcher over it, the stream settings and the loading
 * overlay, which share the activity's view model.
 */
class LiveTvPlayerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityLiveTvPlayerBinding>(this, R.layout.activity_live_tv_player)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.livetv_player, LiveTvPlayerFragment())
                .add(R.id.livetv_channel_selection, LiveTvChannelSelectionFragment())
                .add(R.id.livetv_controls, LiveTvControlsFragment())
                .add(R.id.livetv_status, LiveTvStatusFragment())
                .commit()
            val viewModel = ViewModelProvider(this)[LiveTvPlayerViewModel::class.java]
            val channel = IntentCompat.getParcelableExtra(intent, "selectedChannel", Channel::class.java)
            if (channel != null)
                viewModel.setCurrentChannel(channel)
            else
                ChannelsLoader.getInstance(this).getChannel(intent.getStringExtra("selectedChannelId"))
                    .thenAccept { found -> if (found != null) viewModel.setCurrentChannel(found) }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, channel: Channel): Intent =
            Intent(context, LiveTvPlayerActivity::class.java).putExtra("selectedChannel", channel)
    }
}

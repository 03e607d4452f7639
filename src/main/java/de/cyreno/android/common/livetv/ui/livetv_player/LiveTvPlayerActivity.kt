package de.cyreno.android.common.livetv.ui.livetv_player

import android.content.Context
import android.content.Intent
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.app.BaseActivity

/**
 * The player of a live-TV channel (the channel comes as the extra "selectedChannelId" or
 * "selectedChannel"), the target of the live-stream deep link.
 */
class LiveTvPlayerActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, channel: Channel): Intent =
            Intent(context, LiveTvPlayerActivity::class.java).putExtra("selectedChannel", channel)
    }
}

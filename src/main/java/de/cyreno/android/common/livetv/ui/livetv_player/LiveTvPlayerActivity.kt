package de.cyreno.android.common.livetv.ui.livetv_player

import de.cyreno.android.common.app.BaseActivity

/**
 * The player of a live-TV channel (the channel comes as the extra "selectedChannelId" or
 * "selectedChannel"), the target of the live-stream deep link.
 */
class LiveTvPlayerActivity : BaseActivity()

package de.cyreno.android.common.livetv.ui.overview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.epg.data.BroadcastsLoader
import de.cyreno.android.common.epg.data.CurrentChannelBroadcast
import de.cyreno.android.common.livetv.LiveStreamUtils
import de.cyreno.android.common.livetv.data.LiveTvData

/**
 * The live channels of the user and, per channel, the broadcast running now (kept while the screen
 * lives, so a rebuilt list reuses them).
 */
class LiveTvOverviewViewModel(application: Application) : AndroidViewModel(application) {
    val liveTvData: LiveTvData = LiveTvData.getInstance(application)
    val liveStreamUtils = LiveStreamUtils(application)
    val channelBroadcastMap: MutableMap<Channel, LiveData<Broadcast>> = HashMap()
    private val broadcastsLoader = BroadcastsLoader.getInstance(application)

    fun createBroadcastLiveData(channel: Channel): LiveData<Broadcast> =
        CurrentChannelBroadcast(channel, broadcastsLoader::getBroadcasts)
}

package de.cyreno.android.api.models

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

/** A playable live stream of a channel, as the API hands it out for one session. */
data class LiveStream(
    val channelId: String = "",
    val streamType: String = "hls",
    val url: String = "",
    val drmLicenseUrl: String? = null,
    val sessionId: String? = null,
    /** The backend monitors the stream's viewing session: the player starts, pings and stops it (LiveTvSessionHandler). */
    val monitorSession: Boolean = false,
    /** Metered streams go through the bandwidth-measuring data source. */
    val metered: Boolean = false,
    /** Languages of the audio and subtitle tracks the stream carries. */
    val audioLanguages: List<String> = emptyList(),
    val textLanguages: List<String> = emptyList()
) : ApiModel() {

    val isMonitorSession: Boolean get() = monitorSession

    /** The stream's media source; a DRM stream is decrypted through [drmSessionManager]. */
    @JvmOverloads
    fun getVideoSource(dataSourceFactory: DataSource.Factory, meteredDataSourceFactory: DataSource.Factory,
                       drmSessionManager: DrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED): MediaSource =
        (if (metered) meteredDataSourceFactory else dataSourceFactory).let { source ->
            if (streamType == "dash") DashMediaSource.Factory(source) else HlsMediaSource.Factory(source)
        }
            .setDrmSessionManager(drmSessionManager)
            .createMediaSource(MediaItem.fromUri(Uri.parse(url)))

    fun getDrmSessionManager(httpDataSourceFactory: HttpDataSource.Factory): DrmSessionManager =
        if (drmLicenseUrl.isNullOrEmpty()) DrmSessionManager.DRM_UNSUPPORTED
        else DefaultDrmSessionManager.Builder().build(HttpMediaDrmCallback(drmLicenseUrl, httpDataSourceFactory))
}

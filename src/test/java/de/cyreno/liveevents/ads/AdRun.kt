package de.cyreno.liveevents.ads

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.zalnenor.android.FeedAd
import com.zalnenor.android.core.FeedAdInitContentProvider
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.stubs.adserver.AdServerStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The app's process with the ad SDK's provider and the ad server stand-in, as the ads' tests need it. */
object AdRun {
    /** Starts the ad server stand-in and the process (consent given) with the ad SDK; every media file plays [mediaMs]. */
    fun start(mediaMs: Int): AdServerStandIn {
        val app = RuntimeEnvironment.getApplication()
        val adServer = AdServerStandIn.start(Uri.parse(app.getString(R.string.feedad_api_base_url)).port, File("stubs/adserver/data"))
        AppRun.consentGiven()
        AppRun.startProcess()
        Robolectric.buildContentProvider(FeedAdInitContentProvider::class.java).create("${app.packageName}.FeedAdInitContentProvider")
        // the application's own init of the SDK, which on a device runs after the provider (here the application came first)
        FeedAd.init(app, app.getString(R.string.feed_ad_client_token), false)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(mediaMs, 0) }
        return adServer
    }

    /** The first view of [type] in [view]'s tree. */
    fun <T : View> find(view: View?, type: Class<T>): T? = when {
        view == null -> null
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
}

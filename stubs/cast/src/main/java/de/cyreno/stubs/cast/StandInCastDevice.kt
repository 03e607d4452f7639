package de.cyreno.stubs.cast

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.cyreno.android.common.api.connector.CFApi
import de.tv.android.cast.CastConnection
import de.tv.android.cast.CastDevice
import de.tv.android.cast.CastPlayRequest
import de.tv.android.cast.CastState
import de.tv.android.cast.CastTrack
import de.tv.android.cast.GoogleCastButton
import java8.util.stream.Stream
import java8.util.stream.StreamSupport

/**
 * Stand-in for a Google Cast device with the app's receiver (neither is reachable here; it is used
 * where Google Cast is not available on the device). Nothing connects it by itself: [connect] does,
 * as picking a device in the route dialog would. Like the receiver, it asks the backend for the
 * stream of each channel it is asked to play (so a channel the user may not play is refused: it
 * keeps its channel and reports the refused one in its state), then reports the channel and the
 * stream's audio and subtitle tracks, with the requested languages active; track requests switch
 * the active track. No picture is shown.
 */
class StandInCastDevice(private val context: Context) : CastConnection {
    private val device = MutableLiveData<CastDevice?>(null)
    private val state = MutableLiveData<CastState?>(null)

    fun connect(name: String) {
        device.value = object : CastDevice {
            override fun getName() = name
        }
    }

    override fun getSupported() = true

    override fun getConnected() = device.value != null

    override fun getCastDevice(): LiveData<CastDevice?> = device

    override fun getCastState(): LiveData<CastState?> = state

    override fun endConnection() {
        device.value = null
        state.value = null
    }

    override fun createCastButton(parent: LinearLayout, onShowCastUi: () -> Unit) = GoogleCastButton(parent.context, onShowCastUi, this)

    override fun createCastMenuItem(context: Context, inflater: MenuInflater, menu: Menu, title: String, onShowCastUi: () -> Unit) {
        menu.add(title).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener {
            if (getConnected()) onShowCastUi()
            getConnected()
        }
    }

    override fun playChannel(playRequest: CastPlayRequest) {
        if (!getConnected()) return
        val channelId = playRequest.channel.id
        CFApi.getInstance(context).api.service
            .getLiveStream(channelId, "hls", playRequest.liveTvSessionId, System.currentTimeMillis())
            .thenAccept { stream ->
                val audio = stream.audioLanguages.map { language -> CastTrack(CastTrack.Type.AUDIO, language, false) }
                val text = stream.textLanguages.map { language -> CastTrack(CastTrack.Type.SUBTITLE, language, false) }
                val activeAudio = playRequest.preferredAudioLanguage?.takeIf { it in stream.audioLanguages } ?: stream.audioLanguages.firstOrNull()
                state.postValue(State(channelId, select(select(audio + text, CastTrack.Type.AUDIO, activeAudio), CastTrack.Type.SUBTITLE, playRequest.preferredTextLanguage)))
            }
            .exceptionally {
                (state.value as State?).let { current -> state.postValue(State(current?.channelId, current?.tracks ?: emptyList(), channelId)) }
                null
            }
    }

    override fun selectTrack(type: CastTrack.Type, id: String?) {
        (state.value as State?)?.let { current -> state.value = State(current.channelId, select(current.tracks, type, id)) }
    }

    private fun select(tracks: List<CastTrack>, type: CastTrack.Type, language: String?) = tracks.map { track ->
        if (track.type == type) CastTrack(type, track.language, track.language == language) else track
    }

    private class State(override val channelId: String?, val tracks: List<CastTrack>, override val refusedChannelId: String? = null) : CastState {
        override fun getTracks(): Stream<CastTrack> = StreamSupport.stream(tracks)
    }
}

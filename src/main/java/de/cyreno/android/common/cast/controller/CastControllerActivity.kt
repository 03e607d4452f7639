/*
 * Runs the screen that controls an active cast session. It shows the cast channel, broadcast and
 * device, and lets the user stop casting, pick audio or subtitle tracks, or switch to another of
 * the user's live TV channels from a list. The session view model feeds the header bindings and
 * track lists, while the live TV view model supplies the channel list and per-channel broadcast
 * data to the adapter. The connection's device state closes the screen when the device becomes
 * null and otherwise sets the toolbar subtitle. Its cast state, together with the loaded channel
 * list, drives the handling of a refused play request.
 */
package de.cyreno.android.common.cast.controller

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.tv.android.util.DimensionsKt

import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.android.common.databinding.CastControllerBinding
import de.cyreno.android.common.helper.StringUtil
import de.cyreno.android.common.livetv.settings.AudioTrackSetting
import de.cyreno.android.common.livetv.settings.StreamSettingsPreferences
import de.cyreno.android.common.livetv.settings.SubtitleTrackSetting
import de.cyreno.android.common.livetv.ui.dialogs.StreamSettingsSelectionAdapter
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewViewModel
import de.cyreno.android.common.ui.activities.ToolbarActivity
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.cyreno.em2016.R
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.tv.android.cast.CastConnection
import de.tv.android.cast.CastDevice
import de.tv.android.cast.CastState
import de.tv.android.cast.CastTrack

import java8.util.Maps
import java8.util.Optional
import java8.util.function.Consumer
import java8.util.function.Function
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

open class CastControllerActivity : ToolbarActivity() {
    lateinit var streamSettingsPreferences: StreamSettingsPreferences
    /**
     * Set in getContentView; onCreate writes to it after super.onCreate, so the layout must
     * already be inflated by then.
     */
    lateinit var binding: CastControllerBinding
    lateinit var currentCastSessionViewModel: CurrentCastSessionViewModel
    lateinit var adapter: CastControllerAdapter
    lateinit var castConnection: CastConnection

    lateinit var liveTvViewModel: LiveTvOverviewViewModel
    final override fun getContentView(group: ViewGroup): View {
        // Inflated without attaching to group, so the returned root is left for the caller to add.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.cast_controller, group, false)
        return binding.root
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        streamSettingsPreferences = StreamSettingsPreferences(this)
        setTitle(R.string.cast_controller_title)
        val viewModelProvider = ViewModelProvider(this)
        currentCastSessionViewModel = viewModelProvider[CurrentCastSessionViewModel::class.java]
        liveTvViewModel = viewModelProvider[LiveTvOverviewViewModel::class.java]
        castConnection = CastConnectionProvider.getInstance(this)
        binding.lifecycleOwner = this
        binding.broadcast = currentCastSessionViewModel.broadcastData
        binding.channel = currentCastSessionViewModel.channelData
        binding.castDeviceName = currentCastSessionViewModel.deviceData
        binding.onStopClickListener = View.OnClickListener {
            castConnection.endConnection()
        }
        // Track buttons only count as available with more than one track; a null list counts as
        // zero, so a single audio track gives false.
        binding.hasAudioTracks = currentCastSessionViewModel.audioTracks.map { tracks ->
            (tracks?.size ?: 0) > 1
        }
        binding.hasSubtitleTracks = currentCastSessionViewModel.subtitleTracks.map { tracks ->
            (tracks?.size ?: 0) > 1
        }
        binding.onAudioTrackClickListener = View.OnClickListener {
            // Reads the list's value at click time, which may be null; showTrackSelection then
            // treats it as empty and shows an empty dialog.
            showTrackSelection(currentCastSessionViewModel.audioTracks.value,
                    Consumer { value -> onTrackSelected(CastTrack.Type.AUDIO, value) })
        }
        binding.onSubtitleTrackClickListener = View.OnClickListener {
            showTrackSelection(currentCastSessionViewModel.subtitleTracks.value,
                    Consumer { value -> onTrackSelected(CastTrack.Type.SUBTITLE, value) })
        }
        adapter = CastControllerAdapter()
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.list.addItemDecoration(SpacingDecoration(1, DimensionsKt.getPx(2)))
        binding.list.adapter = adapter
        // A channel whose permission state is "purchasable" opens the info sheet with the first of
        // its required plan ids; any other state casts the channel right away.
        adapter.onChannelSelectedListener = Consumer { channel ->
            if (channel.permission.state == "purchasable")
                navigate(this, IntentNavigationTarget(IAPInfoSheetActivity.createIntent(this, channel.channel, channel.permission.requiredPlanIds[0])))
            else
                castConnection.castChannel(this, channel.channel, false, null)
        }
        // The loading state stays on until the first channel list arrives.
        binding.loadingUi.setLoading(true)
        // Each emission replaces the adapter's whole list. It then retries the refused-channel
        // check, because the refused channel can only be matched once it is in the list.
        liveTvViewModel.liveTvData.userLiveTvChannels.data.observe(this, { channels ->
            // Broadcast data is cached per channel in the view model
            adapter.currentBroadcastGetter = Function { channel: Channel ->
                Maps.computeIfAbsent(liveTvViewModel.channelBroadcastMap, channel) { key ->
                    liveTvViewModel.createBroadcastLiveData(key)
                }
            }
            adapter.castingChannel = currentCastSessionViewModel.channelData
            adapter.castDeviceName = currentCastSessionViewModel.deviceData
            adapter.lifecycleOwner = this
            adapter.data.clear()
            adapter.data.addAll(channels)
            adapter.notifyDataSetChanged()
            binding.loadingUi.setLoading(false)
            openRefusedChannel()
        })
        // Cast state changes retry the same check, which covers a refusal reported after the
        // channels have loaded.
        castConnection.castState.observe(this) { openRefusedChannel() }
        castConnection.castDevice.observe(this, { castDevice ->
            if (castDevice == null) {
                // A null device means there is no session left to control.
                finish()
            } else {
                // Falls back to the unknown-device text when the name is null or empty.
                val subtitle = Optional.ofNullable(castDevice)
                        .map { device: CastDevice -> device.name }
                        .filter { name -> !TextUtils.isEmpty(name) }
                        .map { name -> getString(R.string.cast_connected_to_device, name) }
                        .orElseGet { getString(R.string.cast_connected_to_unknown) }
                toolbar.subtitle = subtitle
            }
        })
    }

    /**
     * A play request that the device refused (its channel is not the user's, e.g. handed over by the player) goes to the
     * list's own handling of that channel, which opens the purchase sheet of a purchasable one; once per reported state.
     */
    private fun openRefusedChannel() {
        val state = castConnection.castState.value ?: return
        // Only a loaded channel that is not "playable" matches. With no match the state is not
        // marked as handled, so a later list load can still match it.
        val channel = adapter.data.firstOrNull { it.channel.id == state.refusedChannelId && it.permission.state != "playable" } ?: return
        // The comparison is by identity: the same state object reported again is skipped, while a
        // new object is handled even if its content is equal.
        if (state === refusalHandled) return
        refusalHandled = state
        adapter.onChannelSelectedListener.accept(channel)
    }

    /**
     * An empty key means no track. For example, a subtitle key "" stores SubtitleTrackSetting(id,
     * null) and sends selectTrack(SUBTITLE, null). With no channel being cast, nothing is stored,
     * but the selection is still sent.
     */
    fun onTrackSelected(type: CastTrack.Type, key: String) {
        // Stores the chosen track for the channel that is being cast
        val channelId = Optional.ofNullable<Channel>(currentCastSessionViewModel.channelData.value)
                .map { channel: Channel -> channel.id }
        channelId.ifPresent { id ->
            when (type) {
                CastTrack.Type.SUBTITLE -> streamSettingsPreferences.setSetting(SubtitleTrackSetting(id, if (key.isNullOrEmpty()) null else key))
                CastTrack.Type.AUDIO -> streamSettingsPreferences.setSetting(AudioTrackSetting(id, key))
                else -> {}
            }
        }
        castConnection.selectTrack(type, if (TextUtils.isEmpty(key)) null else key)
    }

    /**
     * The labels and items share indexes, so the dialog's which maps straight back to the item.
     * Its value is handed to onSelected, and the dialog closes after one choice.
     */
    private fun showTrackSelection(tracks: List<CastTrack>?, onSelected: Consumer<String>) {
        // Tracks without a language can't be labeled
        val items: List<TrackSelectionItem> = StreamSupport.stream(tracks ?: emptyList())
                .filter { track -> !TextUtils.isEmpty(track.language) }
                .map { track -> TrackSelectionItem(this, track) }
                .collect(Collectors.toList())
        // Each label is the display name of the track's language code.
        val labels = Array<CharSequence>(items.size) { index ->
            StringUtil.languageCodeToName(this, items[index].track.language)
        }
        // Gives -1 when no item is checked, so the dialog opens with nothing preselected.
        val checkedIndex = items.indexOfFirst { item -> item.checked.value == true }
        AlertDialog.Builder(this)
                .setSingleChoiceItems(labels, checkedIndex) { dialog, which ->
                    onSelected.accept(items[which].value)
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Passes the track's language, its display name, null and its active flag to the base item,
     * and keeps the track for labelling.
     */
    class TrackSelectionItem(activity: CastControllerActivity, val track: CastTrack) : StreamSettingsSelectionAdapter.Item<String>(
            track.language,
            StringUtil.languageCodeToName(activity, track.language),
            null,
            track.active,
    )

    companion object {
        /** The last device state whose refused play request was handled (a state is handled once, in any controller). */
        private var refusalHandled: CastState? = null
    }
}

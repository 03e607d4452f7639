/*
 * Plays a live TV channel inside a fragment, choosing a player adapter, fetching the stream from
 * the API, running ads, and handing playback over to a cast device when one connects. Channel
 * changes arrive through currentChannelData and go through the agreement prompt, then
 * requestChannelPlay, startStream and finally startPlayerFor. Each attempt is a StreamContext with
 * a unique id, stored in currentStreamContext. Asynchronous callbacks check that context with
 * isInvalidContext, so results from a replaced or stopped attempt are dropped. While the fragment
 * is resumed, a track poll loop publishes the player's subtitle and audio tracks to the
 * activity-scoped view model, and preference changes flow back to the adapter.
 */
package de.cyreno.android.common.livetv.ui.livetv_player

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import de.cyreno.android.api.ApiException
import de.cyreno.android.api.models.ApiErrorType
import de.cyreno.android.api.models.LiveStream
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.app.AppDataALC
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.android.common.cast.controller.CastControllerActivity
import de.cyreno.android.common.cast.controller.castChannel
import de.cyreno.android.common.consent.AgreementType
import de.cyreno.android.common.consent.requireAgreement
import de.cyreno.android.common.databinding.FragmentLiveTvPlayerBinding
import de.cyreno.android.common.helper.Exceptions
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.helper.live_data.CombiningLiveData
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.android.common.livetv.data.LiveTvChannels.LiveTvChannel
import de.cyreno.android.common.livetv.ui.LiveStreamState
import de.cyreno.android.common.livetv.ui.player.DashPlayerAdapter
import de.cyreno.android.common.livetv.ui.player.HlsPlayerAdapter
import de.cyreno.android.common.livetv.ui.player.PlayerAdapter
import de.cyreno.android.common.tracking.events.ActionEvent
import de.cyreno.android.common.tracking.sendEvent
import de.cyreno.android.common.ui.error.UIException
import de.cyreno.em2016.R
import de.tv.android.cast.CastConnection
import de.tv.android.util.runOnMainThread
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.UUID
import java8.util.Objects
import java8.util.Optional
import java8.util.stream.StreamSupport

class LiveTvPlayerFragment : Fragment(), LiveTvSessionHandler.OnSessionEventsListener {

    private lateinit var api: CFApi
    private lateinit var castConnection: CastConnection

    private lateinit var binding: FragmentLiveTvPlayerBinding
    private lateinit var viewModel: LiveTvPlayerViewModel

    private lateinit var liveTvAdHandler: LiveTvAdHandler
    private lateinit var liveTvSessionHandler: LiveTvSessionHandler

    private var lastAdDisplayChannelId: String? = null

    private lateinit var currentChannelData: CombiningLiveData<LiveTvChannel?, *, LiveTvChannel?>

    private var currentStreamStartAttempts = 0

    private lateinit var playerAdapterPriority: ArrayList<Class<out PlayerAdapter>>
    private lateinit var activity: BaseActivity

    private var currentStreamContext: StreamContext? = null

    private var cancelTrackPolling: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            lastAdDisplayChannelId = savedInstanceState.getString("lastAdDisplayChannelId")
        }
        api = CFApi.getInstance(requireActivity())
        castConnection = CastConnectionProvider.getInstance(requireActivity())

        // The view model is scoped to the activity, so other fragments of the same activity see
        // the same channel, stream state and track preferences.
        viewModel = ViewModelProvider(getActivity()!!).get(LiveTvPlayerViewModel::class.java)
        // Emits the current channel (with its permission) whenever either source changes.
        // liveTvData only acts as a trigger.
        currentChannelData = CombiningLiveData(
            viewModel.forcedLiveTvChannel, viewModel.getLiveTvData()
        ) { channel, _ -> channel }
        // Adapter classes in the order they are tried: DASH first, then HLS. The first adapter
        // that yields a StreamContext wins.
        playerAdapterPriority = ArrayList()
        playerAdapterPriority.add(DashPlayerAdapter::class.java)
        playerAdapterPriority.add(HlsPlayerAdapter::class.java)

        activity = getActivity() as BaseActivity
        liveTvAdHandler = LiveTvAdHandler(activity).apply {
            // On no ad fill, the same channel is requested again with isAgreementGiven true, so
            // startStream skips the ad handler and goes straight to the player.
            onNoFillListener = { currentStreamContext?.let { requestChannelPlay(it.channel, true) } }
            // When the session expires, playback stops and the ad break dialog is shown with
            // isNoFill false. A missing consent shows the same dialog with isNoFill true.
            onSessionExpiredListener = {
                stopPlayback()
                showAdBreakDialog(false)
            }
            onNoConsentListener = { showAdBreakDialog(true) }
        }
        liveTvSessionHandler = LiveTvSessionHandler(activity).apply {
            onSessionEventsListener = this@LiveTvPlayerFragment
        }

        LiveTvTrackingHandler(activity)

        // These observers push later preference changes into the running adapter. startPlayerFor
        // applies the values current at start, so both paths are needed.
        viewModel.preferredSubtitle.observe(this) { s ->
            Optional.ofNullable<StreamContext>(currentStreamContext).ifPresent { c -> c.playerAdapter.setActiveSubtitle(s) } }
        viewModel.preferredAudioTrack.observe(this) { s ->
            Optional.ofNullable<StreamContext>(currentStreamContext).ifPresent { c -> c.playerAdapter.setActiveAudioTrack(s) } }
        viewModel.preferredMaxBitrate.observe(this) { b ->
            Optional.ofNullable<StreamContext>(currentStreamContext).ifPresent { c -> c.playerAdapter.setMaxBitrate(b) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<FragmentLiveTvPlayerBinding>(
            inflater, R.layout.fragment_live_tv_player, container, false
        ).apply {
            // The binding needs a lifecycle owner so that the LiveData-backed playerTranslation
            // updates the layout.
            lifecycleOwner = this@LiveTvPlayerFragment
            playerTranslation = this@LiveTvPlayerFragment.viewModel.playerTranslation
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player view and adapter if the fragment is destroyed while a context is
        // still set.
        stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending poll and clears the handle. pollTracks always stores the newest
        // cancel function here, so this stops the loop no matter how many polls have run.
        cancelTrackPolling?.let {
            it()
            cancelTrackPolling = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the track poll loop by scheduling pollTracks with runOnMainThread and 1000L. The
        // returned function cancels that pending run.
        cancelTrackPolling = runOnMainThread(1000L) { pollTracks() }
    }

    // Publishes the player's available and selected tracks to the view model, then schedules the next poll
    private fun pollTracks() {
        // Empty when nothing is playing. In that case the available sets are posted as empty and
        // the selections as null.
        val track = Optional.ofNullable<StreamContext>(currentStreamContext).map { it.playerAdapter }

        viewModel.also {
            val availableTracks = track.map { it.availableSubtitles }.orElse(emptySet())
            // The available set is only posted when it differs from the current value, which
            // avoids re-notifying observers every second. The selected track is posted on every
            // poll.
            if (availableTracks != it.availableSubtitles.value) {
                it.availableSubtitles.postValue(availableTracks)
            }
            it.selectedSubtitle.postValue(track.map { it.selectedSubtitle }.orElse(null))
        }

        viewModel.also {
            val availableTracks = track.map { it.availableAudioTracks }.orElse(emptySet())
            if (availableTracks != it.availableAudioTracks.value) {
                it.availableAudioTracks.postValue(availableTracks)
            }
            it.selectedAudioTrack.postValue(track.map { it.selectedAudioTrack }.orElse(null))
        }

        // Re-arms itself each time and replaces the cancel handle, so the loop runs until onPause
        // cancels it.
        cancelTrackPolling = runOnMainThread(1000L) { pollTracks() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Persisted so the cast handover in requestCastPlay can still tell, after recreation,
        // whether an ad was already shown for that channel.
        outState.putString("lastAdDisplayChannelId", lastAdDisplayChannelId)
    }

    override fun onStart() {
        super.onStart()
        // onStop cleared currentStreamContext, so this request passes the same-channel check and
        // playback restarts for the current channel.
        Optional.ofNullable<LiveTvChannel>(currentChannelData.value as LiveTvChannel?)
            .ifPresent { channel -> requestChannelPlayAgreement(channel, false) }
    }

    override fun onStop() {
        super.onStop()
        // While an ad was requested, playback is kept. Together with isInvalidContext, this lets
        // the ad completion callback still start the player after the fragment has stopped.
        if (viewModel.liveStreamState.value != LiveStreamState.AD_REQUESTED) {
            stopPlayback()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new value for either source triggers playback. requestChannelPlayAgreement ignores the
        // value if the same channel is already playing without error.
        currentChannelData.observe(viewLifecycleOwner, Observer<Any?> { value ->
            val channel = value as LiveTvChannel?
            if (channel != null) {
                requestChannelPlayAgreement(channel, false)
            }
        })

        // A null device means casting ended, so the current channel resumes locally. A non-null
        // device hands a running local stream over to the receiver.
        castConnection.castDevice.observe(viewLifecycleOwner) { cd ->
            if (cd == null) {
                Optional.ofNullable<LiveTvChannel>(currentChannelData.value as LiveTvChannel?).ifPresent { channel ->
                    requestChannelPlayAgreement(
                        channel,
                        false
                    )
                }
            } else {
                val context = currentStreamContext
                if (context != null) {
                    requestCastPlay(context.channel)
                    stopPlayback()
                }
            }
        }
    }

    private fun requestCastPlay(channel: LiveTvChannel) {
        // stop local session tracking and hand the running session over to the cast receiver
        Log.d("StreamSessionHandler", "stopLocalTracking() called")
        var sessionId: String? = null
        // Session data is handed over only when local tracking is active. The ping future is
        // cancelled first, so the local handler stops pinging before the receiver takes over the
        // session id.
        if (liveTvSessionHandler.trackingState == LiveTvSessionHandler.SessionActionUtil.START) {
            Futures.cancel(liveTvSessionHandler.pingFuture)
            liveTvSessionHandler.trackingState = 2
            liveTvSessionHandler.currentTrackingChannelId = null
            sessionId = liveTvSessionHandler.currentSessionData?.id
        }
        stopPlayback()
        // The third argument tells the receiver whether an ad was already shown for this channel,
        // by comparing its id with lastAdDisplayChannelId.
        castConnection.castChannel(
            requireActivity(),
            channel.channel,
            channel.channel.id == lastAdDisplayChannelId,
            sessionId
        )
        navigate(
            requireActivity(),
            IntentNavigationTarget(Intent(requireContext(), CastControllerActivity::class.java))
        )
        // After the handover, the player activity closes and the cast controller stays on top.
        requireActivity().finish()
    }

    fun requestChannelPlayAgreement(channel: LiveTvChannel, isAgreementGiven: Boolean) {
        // Skips the request when this channel is already the current context's channel and the
        // state is not ERROR. A channel in error is always retried.
        if (Objects.equals(
                currentStreamContext?.channel,
                channel
            ) && viewModel.liveStreamState.value != LiveStreamState.ERROR
        ) {
            return
        } else {
            Log.d(
                "LiveTvPlayerFragment",
                "requestChannelPlayAgreement() called with: channel = [$channel]"
            )
            // Requires both the live TV terms and the privacy agreement. Declining finishes the
            // activity, and accepting continues with requestChannelPlay.
            requireAgreement(
                requireActivity(),
                childFragmentManager,
                getString(R.string.consent_agreement_title_live_tv),
                AgreementType.TOS_LIVE_TV,
                AgreementType.PRIVACY
            ) { isAgreed ->
                if (isAgreed) requestChannelPlay(
                    channel,
                    isAgreementGiven
                ) else requireActivity().finish()
                null
            }
        }
    }

    private fun requestChannelPlay(channel: LiveTvChannel, isAgreementGiven: Boolean) {
        Log.d("LiveTvPlayerFragment", "requestChannelPlay() called with: channel = [$channel]")
        // While a cast session is connected, the channel is sent to the receiver instead of being
        // played locally.
        if (castConnection.connected) {
            requestCastPlay(channel)
            return
        }

        // The previous context is torn down before a new one is built, so at most one adapter owns
        // the player container.
        stopPlayback()
        viewModel.setLiveStreamState(LiveStreamState.PLAYBACK_REQUESTED)
        val supportedStreamTypes =
            listOf(*resources.getStringArray(R.array.livetv_supported_stream_types))

        // Keeps the channel's permitted stream types, in their own order, that this build lists as
        // supported. For example, permitted [dash, hls] and supported [hls] give [hls].
        val possibleStreamTypes = channel.permission.streamTypes.filter { o -> supportedStreamTypes.contains(o) }

        // first adapter in priority order that can play one of the possible stream types
        val context = StreamSupport.stream(playerAdapterPriority)
            .map { adapterClass -> StreamContextProvider(adapterClass) }
            .filter { it.supported }
            .map { it.getContext(possibleStreamTypes, channel) }
            .filter { it != null }
            .findFirst()
            .orElse(null)

        // No adapter accepted any remaining stream type, including when the intersection above is
        // empty. The state becomes ERROR and a retry dialog is shown.
        if (context == null) {
            Log.w("LiveTvPlayerFragment", "requestChannelPlay: cannot play channel")
            viewModel.setLiveStreamState(LiveStreamState.ERROR)
            val message = getString(R.string.livetv_stream_unsupported_message)
            runOnMainThread(true) { showRetryErrorDialog(message) }
            return
        }
        // From here on, this context is the only one whose callbacks are acted on.
        currentStreamContext = context
        val pingDelay = synchronized(AppDataALC.PING_LOCK) { AppDataALC.pingDelay }
        // The timestamp is in whole seconds, offset by the shared ping delay. For example, 10_000
        // ms plus a 2_500 ms delay gives 12_500 / 1000 = 12, because integer division truncates.
        val ts = (System.currentTimeMillis() + pingDelay) / 1000L
        api.api.service.getLiveStream(context.channel.channel.id, context.streamType, context.id, ts)
            .whenComplete { liveStream, throwable ->
                if (throwable != null) {
                    runOnMainThread(true) {
                        // Failures of a replaced or stopped context are ignored, so a late error
                        // cannot override a newer stream's state.
                        if (!isInvalidContext(context)) {
                            viewModel.setLiveStreamState(LiveStreamState.ERROR)
                            handleStreamError(throwable)
                        }
                    }
                } else {
                    runOnMainThread(true) {
                        startStream(context, isAgreementGiven, liveStream!!)
                    }
                }
            }
    }

    private fun showAdBreakDialog(isNoFill: Boolean) {
        // The dialog is only shown while the fragment is at least STARTED, since showing it
        // through the child fragment manager needs a live fragment.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val dialog = LiveTvAdBreakDialog()
            val arguments = Bundle()
            arguments.putBoolean("isNoFill", isNoFill)
            dialog.arguments = arguments
            dialog.callback = {
                when (it) {
                    // STAY finishes the activity. WATCH_AD re-runs the agreement and play flow
                    // with isAgreementGiven false, so the ad handler runs again.
                    LiveTvAdBreakDialog.UserAction.STAY -> requireActivity().finish()
                    LiveTvAdBreakDialog.UserAction.WATCH_AD -> {
                        val channel = currentChannelData.value as LiveTvChannel?
                        if (channel != null) {
                            requestChannelPlayAgreement(channel, false)
                        }
                    }

                    LiveTvAdBreakDialog.UserAction.PAY ->
                        navigate(
                            requireActivity(),
                            IntentNavigationTarget(
                                IapUpgradesActivity.createIntent(
                                    requireContext(),
                                    true
                                )
                            )
                        )

                    else -> {}
                }
                null
            }
            dialog.show(childFragmentManager, LiveTvAdBreakDialog::class.simpleName)
        }
    }

    fun stopPlayback() {
        // Stops the stream and removes the player view. Clearing the context afterwards also makes
        // every pending callback of that attempt stale.
        Optional.ofNullable<StreamContext>(currentStreamContext).ifPresent { it.playerAdapter.stopPlayback(); it.playerAdapter.destroyPlayerView() }
        currentStreamContext = null
    }

    private fun showErrorDialog(message: String?, positiveText: String?, positiveAction: Runnable?) {
        // Dialogs are shown only while the host activity is at least STARTED, so errors raised in
        // the background are silently dropped.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // The dialog is not cancelable, so the user must either close it, which finishes the
        // activity, or take the positive action.
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.livetv_error_title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(R.string.generic_close) { dialog: DialogInterface, which: Int -> activity.finish() }
        // A positive button is added only when both a label and an action exist.
        if (positiveText != null && positiveAction != null) {
            builder.setPositiveButton(positiveText) { dialog, which -> positiveAction.run() }
        }
        builder.show()
    }

    // Shows the error with a retry action for the current channel, if there is one
    private fun showRetryErrorDialog(message: String?) {
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val retryText = getString(R.string.livetv_error_retry)
        // No channel means no retry action, and showErrorDialog then shows only the close button.
        val retryAction = Optional.ofNullable<LiveTvChannel>(currentChannelData.value as LiveTvChannel?)
            .map { channel -> Runnable { requestChannelPlayAgreement(channel, false) } }
            .orElse(null)
        runOnMainThread(true) { showErrorDialog(message, retryText, retryAction) }
    }

    private fun handleStreamError(error: Throwable) {
        // The cause chain is searched, so an ApiException wrapped by the future still gets its
        // type-specific handling.
        val apiException = Exceptions.getFirstCause(ApiException::class.java, error)
        if (apiException != null) {
            val errorMessage: String?
            var actionText: String? = null
            var actionLaunch: Runnable? = null
            when (apiException.errorType) {
                ApiErrorType.USER -> {
                    errorMessage = apiException.errorMessage
                    actionText = apiException.userAction
                    val userActionUrl = apiException.userActionUrl
                    // The action button appears only when the API sent both a label and a URL and
                    // some installed activity can open that URL. Otherwise, the USER message shows
                    // with only the close button.
                    if (actionText != null && userActionUrl != null) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(userActionUrl))
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            actionLaunch = Runnable { activity.startActivity(intent) }
                        }
                    }
                    runOnMainThread(true) {
                        showErrorDialog(
                            errorMessage,
                            actionText,
                            actionLaunch
                        )
                    }
                    return
                }

                ApiErrorType.SUBSCRIPTION_REQUIRED -> {
                    val requiredPlanIds = apiException.requiredPlanIds
                    // Opens the purchase info sheet for the first required plan. For example,
                    // plans [a, b] open a. An empty or null list, or a detached fragment, falls
                    // through to the generic retry dialog below.
                    if (!requiredPlanIds.isNullOrEmpty() && getActivity() != null) {
                        navigate(
                            requireActivity(),
                            IntentNavigationTarget(
                                IAPInfoSheetActivity.createIntent(
                                    requireContext(),
                                    null,
                                    requiredPlanIds[0]
                                )
                            )
                        )
                        return
                    }
                }

                else -> {}
            }
        }
        // Generic fallback for non-API errors and for API error types not handled above.
        val errorMessage = UIException.normalize(activity, error).message
        runOnMainThread(true) { showRetryErrorDialog(errorMessage) }
    }

    private fun handlePlayerError(info: LiveTvErrorInfo) {
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val map = HashMap<String, String>()
        // The tracking event carries the error's log string as its label. The error dialog text
        // includes the class hash and error code from LiveTvErrorInfo.
        map["ga_custom_event"] = ""
        map["ga_action"] = "livetv_hard_error"
        map["ga_label"] = info.toLogString()
        sendEvent(requireContext(), ActionEvent(map, R.array.tracking_livetv_media_error))
        val message = info.context.getString(R.string.livetv_error_generic, info.classHash, info.errorCode)
        runOnMainThread(true) { showRetryErrorDialog(message) }
    }

    private fun startStream(context: StreamContext, isAgreementGiven: Boolean, stream: LiveStream) {
        if (isInvalidContext(context)) {
            return
        }

        // When isAgreementGiven is false, ads run first. Only after the ad handler's callback does
        // the player start, and that channel's id is recorded as the last one shown with an ad.
        if (!isAgreementGiven) {
            viewModel.setLiveStreamState(LiveStreamState.AD_REQUESTED)
            liveTvAdHandler.playAdsForChannel(stream, context.channel.permission) {
                lastAdDisplayChannelId = context.channel.channel.id
                runOnMainThread(true) { startPlayerFor(context, stream) }
            }
        } else {
            runOnMainThread(true) { startPlayerFor(context, stream) }
        }
    }

    private fun startPlayerFor(context: StreamContext, stream: LiveStream) {
        if (isInvalidContext(context)) {
            return
        }

        // The session handler gets the channel and stream before playback starts, so its session
        // events relate to this stream.
        liveTvSessionHandler.also {
            it.currentChannel = context.channel.channel
            it.currentLiveStream = stream
        }

        viewModel.setLiveStreamState(LiveStreamState.PLAYBACK_REQUESTED)
        val playerAdapter = context.playerAdapter

        // The adapter now reports its own playback states to the view model. Its errors are routed
        // to handlePlayerError on the main thread.
        playerAdapter.setLiveStreamStateListener(viewModel::setLiveStreamState)
        playerAdapter.setErrorListener { info -> runOnMainThread(true) { handlePlayerError(info) } }

        val playerView = binding.playerContainer

        // The player view must be created inside the container before playChannelStream is called.
        playerAdapter.createPlayerView(playerView.context, playerView)
        playerAdapter.playChannelStream(stream)

        // Preferred tracks and max bitrate are applied after the stream is started.
        playerAdapter.setActiveSubtitle(viewModel.preferredSubtitle.value)
        playerAdapter.setActiveAudioTrack(viewModel.preferredAudioTrack.value)
        viewModel.preferredMaxBitrate.value?.let { playerAdapter.setMaxBitrate(it) }
    }

    // A context is stale once it was replaced, or when the fragment stopped outside of an ad break
    private fun isInvalidContext(context: StreamContext): Boolean {
        // A context is stale once it differs from currentStreamContext, and equality compares ids.
        // A context is also stale when the fragment is below STARTED and the state is not
        // AD_REQUESTED. For example, a stopped fragment during an ad keeps the context valid.
        return context != currentStreamContext || (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                && viewModel.liveStreamState.value != LiveStreamState.AD_REQUESTED)
    }

    /**
     * Looks up, by reflection, a createStreamContext(List, LiveTvChannel) method declared on the
     * adapter class. An adapter without that method counts as unsupported and is skipped.
     */
    private class StreamContextProvider(clazz: Class<out PlayerAdapter>) {
        private val m: Method?

        init {
            var m: Method?
            try {
                m = clazz.getDeclaredMethod("createStreamContext", List::class.java, LiveTvChannel::class.java)
                m.isAccessible = true
            } catch (ignored: NoSuchMethodException) {
                m = null
            }
            this.m = m
        }

        val supported: Boolean
            get() = m != null

        fun getContext(
            possibleStreamTypes: List<String>,
            channel: LiveTvChannel
        ): StreamContext? {
            try {
                // The method is invoked with a null receiver, so it must be static. A null result
                // means the adapter cannot play any of the given stream types. Access and
                // invocation failures are rethrown as RuntimeException, with the original cause
                // kept.
                return m!!.invoke(null, possibleStreamTypes, channel) as StreamContext?
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Unable to access StreamContext constructor", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Unable to create StreamContext", e.cause)
            }
        }
    }

    /**
     * Binds one playback attempt to its channel, stream type and adapter.
     */
    class StreamContext(val channel: LiveTvChannel, val streamType: String, val playerAdapter: PlayerAdapter) {
        /**
         * A random id per instance makes every attempt distinct. Two contexts for the same
         * channel, type and adapter are still unequal, so retrying a channel invalidates the
         * previous attempt's callbacks.
         */
        val id: String = UUID.randomUUID().toString()

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false
            val that = o as StreamContext
            return id == that.id
        }

        override fun hashCode(): Int {
            return Objects.hash(id)
        }
    }
}

/*
 * Keeps a server-side live TV session alive while a monitored stream plays. A PLAYING state from
 * the player view model calls startTracking. That posts START, stores the returned session and
 * sets trackingState. ping then posts PING with that session's id every 20 seconds, rescheduling
 * itself after each reply. A reply naming another session, or repeated failures, stops playback on
 * the listener fragment and shows a dialog that finishes the activity; stopTracking cancels the
 * pending ping and posts STOP, also on the activity's destruction.
 */
package de.cyreno.android.common.livetv.ui.livetv_player

import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.LiveStream
import de.cyreno.android.api.models.LiveTvSession
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.helper.Exceptions
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.livetv.ui.LiveStreamState
import de.cyreno.em2016.R
import de.tv.android.util.runOnMainThread

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import java8.util.concurrent.CompletableFuture
import java8.util.function.Supplier

class LiveTvSessionHandler(activity: BaseActivity) : DefaultLifecycleObserver
{
	object SessionActionUtil
	{
		const val START = 1
		const val PING = 2
		const val STOP = 3

		// Used for logging: an unknown code gives the text "null" instead of failing.
		fun stringValueOf(`val`: Int): String
		{
			return when (`val`)
			{
				START -> "START"
				PING  -> "PING"
				STOP  -> "STOP"
				else  -> "null"
			}
		}

		// Unlike stringValueOf, any code other than the three throws at the !!, so makeSessionCall
		// accepts only START, PING or STOP.
		fun name(`val`: Int): String
		{
			return when (`val`)
			{
				START -> "START"
				PING  -> "PING"
				STOP  -> "STOP"
				else  -> null as String?
			}!!
		}
	}

	@JvmField
	val api: CFApi

	// Holds the most recently scheduled ping, since each ping call replaces it; cancelling it
	// breaks the self-rescheduling chain.
	@JvmField
	var pingFuture: CompletableFuture<LiveTvSession>? = null

	@JvmField
	var onSessionEventsListener: OnSessionEventsListener? = null

	// Consecutive failed pings, changed only inside runOnMainThread blocks and reset to 0 by a
	// ping that returns the same session.
	@JvmField
	var missedPings = 0

	// 1 while a session is being tracked, 2 otherwise
	@Volatile
	@JvmField
	var trackingState: Int

	// The channel id the current session was started for, compared with currentChannel by the
	// playback observer.
	@Volatile
	@JvmField
	var currentTrackingChannelId: String? = null

	@JvmField
	var currentChannel: Channel? = null

	@JvmField
	var currentLiveStream: LiveStream? = null

	@JvmField
	var currentSessionData: LiveTvSession? = null

	interface OnSessionEventsListener

	init
	{
		api = CFApi.getInstance(activity)
		trackingState = 2

		val liveTvPlayerViewModel = ViewModelProvider(activity).get(LiveTvPlayerViewModel::class.java)
		// A channel that starts playing gets its session; after a switch, startTracking stops the old one first.
		liveTvPlayerViewModel.liveStreamState.observe(activity) { state ->
			if (state == LiveStreamState.PLAYING && currentTrackingChannelId != currentChannel?.id) {
				// Recorded before starting, so a later PLAYING for the same channel does not open
				// a second session.
				currentTrackingChannelId = currentChannel?.id
				startTracking()
			}
		}

		activity.lifecycle.addObserver(this)
	}

	fun makeSessionCall(action: Int, sessionId: String?): CompletableFuture<LiveTvSession>
	{
		Log.d(TAG, "makeSessionCall() called with: action = [" + SessionActionUtil.stringValueOf(action) + "], sessionId = [" + sessionId + "]")
		// The action code becomes a lower-case argument, e.g. PING gives "ping"; the result is the
		// response body, which may be null.
		return api.api.service.postLiveTvSession(SessionActionUtil.name(action).lowercase(), sessionId)
			.thenApply<LiveTvSession> { response -> response.body() }
	}

	override fun onCreate(owner: LifecycleOwner)
	{
	}

	override fun onStart(owner: LifecycleOwner)
	{
	}

	override fun onResume(owner: LifecycleOwner)
	{
	}

	override fun onPause(owner: LifecycleOwner)
	{
	}

	override fun onStop(owner: LifecycleOwner)
	{
	}

	override fun onDestroy(owner: LifecycleOwner)
	{
		stopTracking()
		onSessionEventsListener = null
		// The listener is cleared first, so a ping finishing later shows no dialog; the ping is
		// cancelled here even when stopTracking returned early because tracking was off.
		Futures.cancel(pingFuture)
	}

	// session tracking
	fun ping()
	{
		// Waits 20000 ms, then sends PING with the stored session id; whenComplete runs for
		// success, failure and cancellation alike.
		pingFuture = (Futures.delay(20000, TimeUnit.MILLISECONDS, Supplier { Log.d(TAG, "ping() called with: ")
			makeSessionCall(SessionActionUtil.PING, currentSessionData!!.id)
		}) as CompletableFuture<LiveTvSession>).whenComplete { session: LiveTvSession?, e: Throwable? ->
			if (Exceptions.getFirstCause(CancellationException::class.java, e) != null) return@whenComplete
			// Cancellations from stopTracking or onDestroy returned above, so only real failures
			// get here.
			if (e != null)
			{
				runOnMainThread(false) {
					// the second failed ping ends playback
					if (missedPings++ == 1 && onSessionEventsListener != null)
					{
						val fragment = onSessionEventsListener as LiveTvPlayerFragment
						fragment.stopPlayback()
						AlertDialog.Builder(fragment.requireActivity())
							.setTitle(R.string.livetv_error_connection_failed_title)
							.setMessage(R.string.livetv_error_connection_failed)
							.setPositiveButton(R.string.generic_ok, null)
							.setOnDismissListener { fragment.requireActivity().finish() }
							.create().show()
					}
					else if (trackingState == SessionActionUtil.START)
						// Worked case: with the count at 0, a first failure raises it to 1 and
						// retries here if still tracking; the next failure reads 1 and ends
						// playback.
						ping()
				}
			}
			else if (session != null && session == currentSessionData)
			{
				// The server returned the same session, so the missed-ping count is cleared and
				// the next ping is scheduled.
				runOnMainThread(false) { missedPings = 0 }
				// Called from the completion thread, this starts the next 20-second wait.
				ping()
			}
			else
			{
				// the server answered with another session: the stream is watched elsewhere
				runOnMainThread(false) {
					// Nothing is rescheduled in this branch, so tracking ends here while
					// trackingState stays START.
					Futures.cancel(pingFuture)
					if (onSessionEventsListener != null)
					{
						val fragment = onSessionEventsListener as LiveTvPlayerFragment
						fragment.stopPlayback()
						AlertDialog.Builder(fragment.requireActivity())
							.setTitle(R.string.livetv_error_parallel_streams_title)
							.setMessage(R.string.livetv_error_parallel_streams)
							.setPositiveButton(R.string.generic_ok, null)
							.setOnDismissListener { fragment.requireActivity().finish() }
							.create().show()
					}
				}
			}
		}
	}

	/**
	 * Main starting entry-point of session tracking
	 */
	fun startTracking(): CompletableFuture<Void>
	{
		Log.d(TAG, "startTracking() called with: ")
		if (trackingState == SessionActionUtil.START)
		{
			// Already tracking: the old session is stopped before a new START, and the returned
			// future completes after both.
			return stopTracking().thenCompose { startTracking() }
		}
		else if (currentLiveStream != null && currentLiveStream!!.isMonitorSession)
		{
			// Only streams flagged isMonitorSession open a session; a failed START is logged and
			// the future still completes with null.
			return makeSessionCall(SessionActionUtil.START, null).handle<Void> { session, e ->
				if (e == null)
				{
					currentSessionData = session
					// Set before ping, so a failure on the first ping sees tracking active and
					// retries.
					trackingState = SessionActionUtil.START
					ping()
				}
				else
				{
					Log.e(TAG, "startTracking: session start failed", e)
				}
				null
			}
		}
		else
		{
			Log.d(TAG, "startTracking: tracking skipped for this stream")
		}
		return CompletableFuture.completedFuture(null)
	}

	/**
	 * Main stopping entry-point of session tracking
	 */
	fun stopTracking(): CompletableFuture<Void>
	{
		Log.d(TAG, "stopTracking() called with: ")
		if (trackingState != SessionActionUtil.START)
			return CompletableFuture.completedFuture(null)

		// Cancelled before STOP so no ping fires for a session being closed.
		Futures.cancel(pingFuture)

		// exceptionally turns a failed STOP into success, so trackingState goes back to 2 even
		// when the server call fails.
		return makeSessionCall(SessionActionUtil.STOP, if (currentSessionData == null) "" else currentSessionData!!.id)
			.exceptionally { null }
			.thenApply<Void> {
				trackingState = 2
				null
			}
	}

	companion object
	{
		private const val TAG = "StreamSessionHandler"
	}
}

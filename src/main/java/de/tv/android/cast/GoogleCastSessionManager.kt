/*
 * Bridges the Cast framework's session callbacks to LiveData and to a JSON message channel with
 * the receiver app. Each session callback writes the current CastSession into data. castDevice and
 * castState are mapped views over data and stateData, so observers see device and state changes
 * through them. Outgoing requests from playChannel and selectTrack go through sendMessage, which
 * queues them while a session is starting. Once a session is started or resumed, onSessionReceived
 * registers messageReceiver, flushes that queue and then sends a config message.
 */
package de.tv.android.cast

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import de.cyreno.em2016.R
import de.tv.android.cast.messages.CastConfigMessage
import de.tv.android.cast.messages.JsonMessageReceiver
import de.tv.android.cast.messages.LogMessage
import de.tv.android.cast.messages.PlayRequestMessage
import de.tv.android.cast.messages.StateMessage
import de.tv.android.cast.messages.TrackSelectMessage
import java.io.IOException
import java.util.LinkedList
import java8.util.Optional
import java8.util.function.Supplier

/**
 * onError receives any Throwable raised while obtaining the shared CastContext. The instance then
 * keeps running with a null sessionManager and reports itself as unsupported.
 */
class GoogleCastSessionManager(context: Context, onError: (Throwable) -> Unit) : SessionManagerListener<Session>, CastConnection {

    private val context: Context
    private val sessionManager: SessionManager?

    private val data: MutableLiveData<CastSession?>
    private val stateData: MutableLiveData<StateMessage?>
    private val messageSender: CastMessageSender
    private val messageReceiver: CastMessageReceiver
    private val pendingMessages: LinkedList<SenderMessage>

    private val castDevice: LiveData<CastDevice?>
    private val castState: LiveData<CastState?>

    /**
     * True only after onSessionStarting and until a start, resume, end or failed start; while it
     * is true, sendMessage queues instead of sending.
     */
    private var sessionStarting: Boolean = false
    /**
     * Holds the highest timestamp accepted from a state message and starts at 0. It is not reset
     * when a session ends, so after reconnecting only state messages stamped later than the last
     * accepted one get through.
     */
    private var lastStateMessageStamp: Long = 0

    init {
        this.context = context
        // A Throwable here goes to onError and leaves sessionManager null; every later use goes
        // through ?. so calls on it become no-ops.
        this.sessionManager = try {
            CastContext.getSharedInstance(context).sessionManager;
        } catch (e: Throwable) {
            onError.invoke(e);
            null
        }
        // Seeded with a session that may already be running when this object is built, so
        // getConnected can be true before any callback arrives.
        this.data = MutableLiveData(sessionManager?.currentCastSession)
        this.stateData = MutableLiveData<StateMessage?>(null)
        this.messageSender = CastMessageSender()
        this.messageReceiver = CastMessageReceiver()
        this.pendingMessages = LinkedList()
        // Emits a new GoogleCastDevice for each session value; a null session or a session without
        // a device gives null.
        this.castDevice = data.map { session: CastSession? -> session?.castDevice?.let { device -> GoogleCastDevice(device) } }
        this.castState = stateData.map { message -> message?.let { GoogleCastState(it) } }

        sessionManager?.addSessionManagerListener(this)

        // setup message receivers

        // - state updates
        messageReceiver.receivers["messages.out.state"] = JsonMessageReceiver(StateMessage::class.java) { message ->
            if (message.timestamp > lastStateMessageStamp && message != stateData.value) {
                lastStateMessageStamp = message.getTimestamp()
                stateData.postValue(message)
            }
        };

        // - remote log messages
        if (context.getResources().getBoolean(R.bool.debug)) {
            messageReceiver.receivers["messages.out.log"] = JsonMessageReceiver(LogMessage::class.java) { message -> Log.d("GoogCastSessionManager", String.format("REMOTE LOG: [%s] %s", message.getTag(), message.getMessage())) }
        }
    }

    /**
     * True only when init obtained the CastContext.
     */
    override fun getSupported() = (sessionManager != null)

    /**
     * Reflects data.value. A starting, started or resumed session is set at once; the end or a
     * failed start of one is posted, so it can lag briefly behind that callback.
     */
    override fun getConnected() = (data.value != null)

    override fun getCastDevice() = castDevice

    override fun getCastState() = castState

    override fun endConnection() {
        sessionManager?.endCurrentSession(true)
    }

    override fun createCastButton(parent: LinearLayout, onShowCastUi: () -> Unit): GoogleCastButton {
        val btn = GoogleCastButton(parent.context, onShowCastUi, this)
        CastButtonFactory.setUpMediaRouteButton(parent.context, btn)
        CastButtonFactory.setUpMediaRouteButton(parent.context, btn)
        return btn
    }

    override fun createCastMenuItem(context: Context, inflater: MenuInflater, menu: Menu, title: String, onShowCastUi: () -> Unit) {
        // The id check keeps a repeated call on the same menu from adding a second cast item;
        // nothing is added when Cast is unsupported.
        if (getSupported() && menu.findItem(R.id.menu_item_cast) == null) {
            val item: MenuItem = menu.add(0, R.id.menu_item_cast, 0, title).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            val actionProvider = GoogleCastButtonActionProvider(context, onShowCastUi, this)
            MenuItemCompat.setActionProvider(item, actionProvider)

            // setup cast
            CastButtonFactory.setUpMediaRouteButton(context, menu, R.id.menu_item_cast)
        }
    }

    /**
     * The channel id fills both of the first two fields; a null userSessionId is sent as an empty
     * string.
     */
    override fun playChannel(playRequest: CastPlayRequest) {
        sendMessage(PlayRequestMessage(
            playRequest.channel.id,
            playRequest.channel.id,
            playRequest.userSessionId ?: "",
            playRequest.deviceId,
            playRequest.didPlayAd,
            playRequest.liveTvSessionId,
            playRequest.preferredAudioLanguage,
            playRequest.preferredTextLanguage
        ))
    }

    override fun selectTrack(type: CastTrack.Type, id: String?) {
        // Only audio and subtitle types map to receiver track strings; any other type returns
        // without sending anything. A null id is sent as an empty string.
        val typeString = when(type) {
            CastTrack.Type.AUDIO -> "audio"
            CastTrack.Type.SUBTITLE -> "text"
            else -> return
        }
        sendMessage(TrackSelectMessage(typeString, id ?: ""))
    }

    override fun onSessionResumed(session: Session, b: Boolean) {
        val castSession = session as CastSession
        Log.d("GoogCastSessionManager", "onSessionResumed() called with: session = $castSession, b = $b")
        onSessionReceived(castSession, true)
    }

    override fun onSessionEnded(session: Session, i: Int) {
        val castSession = session as CastSession
        Log.d("GoogCastSessionManager", "onSessionEnded() called with: session = $castSession, i = $i")
        // Clearing the flag lets later messages reach sendMessage's send path, where they are
        // dropped because no session remains, instead of piling up in the queue.
        sessionStarting = false;
        // Session and state are posted rather than set, so both clear on a later main-thread pass.
        data.postValue(null);
        stateData.postValue(null);
    }

    override fun onSessionStarted(session: Session, s: String) {
        val castSession = session as CastSession
        Log.d("GoogCastSessionManager", "onSessionStarted() called with: session = $castSession, s = $s")
        onSessionReceived(castSession, true)
    }

    override fun onSessionStarting(session: Session) {
        val castSession = session as CastSession
        Log.d("GoogCastSessionManager", "onSessionStarting() called with: session = $castSession")
        // started=false sets sessionStarting, so messages sent from now on wait in pendingMessages
        // until the session starts or resumes.
        onSessionReceived(castSession, false);
    }

    override fun onSessionEnding(session: Session) {}
    override fun onSessionResumeFailed(session: Session, i: Int) {}
    override fun onSessionResuming(session: Session, s: String) {}
    override fun onSessionStartFailed(session: Session, i: Int) {
        // Messages already queued stay in pendingMessages until the next start or resume.
        sessionStarting = false
        data.postValue(null)
    }
    override fun onSessionSuspended(session: Session, i: Int) {}

    private fun onSessionReceived(session: CastSession, started: Boolean) {
        // This must be cleared before the flush below; otherwise sendMessage would requeue each
        // polled message and the loop would never end.
        sessionStarting = !started
        // Set synchronously so that sendMessage, called below, reads this session from data.value.
        data.value = session
        if (started) {
            try {
                session.setMessageReceivedCallbacks("urn:x-cast:de.tv.cast.live", messageReceiver)
            } catch (e: IOException) {
                // A failed registration is only logged; the flush and the config message still
                // proceed.
                Log.e("GoogCastSessionManager", "onSessionStarted: error registering for messages", e);
            }
            // flush pending messages
            while (!pendingMessages.isEmpty()) {
                // The queue is drained in FIFO order, so messages reach the receiver in the order
                // they were requested.
                pendingMessages.poll()?.let { message -> sendMessage(message)}
            }

            // send initial client config
            val deviceName = Optional
                .ofNullable(Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME as String))
                .or(Supplier { Optional.ofNullable(Settings.Secure.getString(context.contentResolver, "bluetooth_name")) })
                .orElse(Build.MODEL) as String

            // The config message is sent after the flushed messages and carries the same debug
            // flag that controls remote logging.
            sendMessage(CastConfigMessage(deviceName, context.getResources().getBoolean(R.bool.debug)))
        }
    }

    private fun sendMessage(message: SenderMessage) {
        // While a session is starting, messages are queued. Otherwise they go to the current
        // session, are dropped when there is none, and send errors are logged.
        if (sessionStarting) {
            pendingMessages.add(message)
            return
        }

        data.value?.let { session ->
            try {
                messageSender.sendMessage(session, message)
            } catch (e: Exception) {
                Log.e("GoogCastSessionManager", "sendMessage: error sending message", e)
            }
        }
    }
}

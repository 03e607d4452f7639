/*
 * Keeps the active subscriptions list loaded from the API, and fetches it again when the login
 * state or the product session changes to a new value. Each fetch runs on the IO dispatcher and is
 * posted from a main-dispatcher coroutine. While active, the LiveData watches its own value and
 * schedules one more fetch on a single background thread shortly after the earliest expiry.
 */
package de.cyreno.android.common.iap.v3.flow

import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import de.cyreno.android.api.models.Subscription
import de.cyreno.android.common.helper.live_data.SessionLiveData
import de.cyreno.android.common.helper.live_data.StateLiveData
import de.cyreno.android.kapi.CyrenoApi
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class IapActiveSubscriptions(
        private val api: CyrenoApi,
        userLoginState: StateLiveData<Boolean>,
        session: IapProductsSession
) : MediatorLiveData<@JvmSuppressWildcards List<Subscription>>() {

    private val session: SessionLiveData = session
    private val executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var refreshExpiryFuture: ScheduledFuture<*>? = null

    private fun updateSubscriptions() {
        Log.d(TAG, "updateSubscriptions() called")
        
        coroutineScope.launch {
            // Any failure is dropped, so observers keep the list that was posted last.
            try {
                val subscriptions = withContext(Dispatchers.IO) { api.getActiveSubscriptions() }
                postValue(subscriptions.toMutableList())
            } catch (e: Throwable) {
                // do nothing
            }
        }
    }

    // Reloads the subscriptions two minutes after the earliest one expires.
    val refreshAfterExpiry: Observer<Collection<Subscription>> = Observer { subscriptions ->
        val earliestExpiry = subscriptions.mapNotNull { it.expiresAt }.reduceOrNull { a, b -> if (a.isBefore(b)) a else b }
        if (earliestExpiry != null) {
            // Only one expiry reload is pending at a time. A list with no expiry dates leaves any
            // earlier schedule in place.
            refreshExpiryFuture?.cancel(true)
            val reloadTime = earliestExpiry.plusMinutes(2)
            Log.d(TAG, "refreshing iap data at: $reloadTime")
            // The delay is the reload time minus now, in milliseconds. For example, an expiry of
            // 10:00 with now at 9:50 gives a reload at 10:02 and a delay of 720000 ms. A reload
            // time already past runs at once.
            val trigger = if (reloadTime.isBeforeNow) 0L else reloadTime.withDurationAdded(DateTime().millis, -1).millis
            refreshExpiryFuture = executorService.schedule(Runnable { updateSubscriptions() }, trigger, TimeUnit.MILLISECONDS)
        }
    }

    override fun onActive() {
        super.onActive()
        // Observing itself lets each new list reschedule the expiry reload.
        observeForever(refreshAfterExpiry)
    }

    override fun onInactive() {
        super.onInactive()
        removeObserver(refreshAfterExpiry)
        // The pending expiry reload is dropped together with the observer.
        refreshExpiryFuture?.cancel(true)
    }

    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    init {
        // Repeated equal values do not start extra fetches.
        addSource(userLoginState.distinctUntilChanged()) {
            updateSubscriptions()
        }

        addSource(session.distinctUntilChanged()) {
            updateSubscriptions()
        }
    }

    companion object {
        const val TAG = "IapActiveSubscriptions"
    }
}

package de.tv.android.push

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Job

/**
 * The device's Firebase Cloud Messaging token, handed to the backend through the API adapter: the
 * current one when Firebase is set up in this process, and each new one the messaging service gets.
 */
class GooglePushDeviceTokenAdapter(context: Context, private val apiAdapter: ApiPushDeviceTokenAdapter) {

    /** The token the backend has registered, or null. */
    val token: String? get() = apiAdapter.token

    init {
        if (FirebaseApp.getApps(context).isNotEmpty()) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { onNewToken(it) }
        }
    }

    fun onNewToken(token: String): Job = apiAdapter.register(token)
}

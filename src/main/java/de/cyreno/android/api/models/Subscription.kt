package de.cyreno.android.api.models

import org.joda.time.DateTime

/** An active purchase of the user, as the API knows it. */
data class Subscription(
    val id: String = "",
    val planId: String = "",
    val productId: String = "",
    val productType: String = "s",
    val expiresAt: DateTime? = null,
    /** Whether the store purchase has reached the API. */
    val synced: Boolean = true
) : ApiModel() {
    fun isSynced() = synced
}

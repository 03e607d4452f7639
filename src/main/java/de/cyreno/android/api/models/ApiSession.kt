package de.cyreno.android.api.models

/** The API session: its key, and the user id when someone is logged in. */
data class ApiSession(
    val sessionKey: String? = null,
    val userId: String? = null
) : ApiModel()

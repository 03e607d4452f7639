package de.cyreno.android.api.models

/** After a logout the API hands out a fresh anonymous session. */
data class LogoutResponse(val sessionKey: String? = null) : ApiModel()

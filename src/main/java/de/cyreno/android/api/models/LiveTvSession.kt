package de.cyreno.android.api.models

import org.joda.time.DateTime

/** A live-TV viewing session as the API keeps it; pinged while watching, ended on stop. */
data class LiveTvSession(
    val id: String = "",
    val state: String = "",
    val pingInterval: Int = 60,
    val updatedAt: DateTime? = null
) : ApiModel() {
    /** The same session whatever its state: a ping's answer is another session only under another id. */
    override fun equals(other: Any?) = other is LiveTvSession && other.id == id
    override fun hashCode() = id.hashCode()
}

package de.cyreno.android.api.models

import org.joda.time.DateTime

/** A trivia or news text about a show. */
data class NewsEntry(
    val id: String = "",
    val showId: String? = null,
    val title: String = "",
    val text: String = "",
    val publishedAt: DateTime? = null
) : ApiModel() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(NewsEntry::class.java)
    }
}

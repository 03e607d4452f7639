package de.cyreno.android.api.models

import org.joda.time.DateTime

/** A user comment on a game. */
data class Comment(
    val id: String = "",
    val gameId: Int = 0,
    val userId: String? = null,
    val screenName: String? = null,
    val text: String = "",
    val createdAt: DateTime? = null
) : ApiModel()

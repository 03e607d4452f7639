package de.cyreno.android.api.models

/** A reason a comment can be reported for. */
data class CommentReportReason(
    val id: String = "",
    val name: String = ""
) : ApiModel()

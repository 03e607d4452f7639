package de.cyreno.android.api.models

/** An ad slot: which SDK fills it and with which tag. */
data class AdTag(
    val sdk: String = "",
    val tag: String = ""
) : ApiModel()

package de.cyreno.android.api.models

/** A stream quality the user can pick, capped at [maxBitrate] bits per second. */
data class QualitySetting(
    val key: String = "",
    val name: String = "",
    val maxBitrate: Int = 0
) : ApiModel()

package de.cyreno.android.api.models

/** A screen of the app, and the ad group ("tenant/groupKey") whose throttling applies to it. */
data class AppScreen(
    val key: String = "",
    val groupId: String = ""
) : ApiModel()

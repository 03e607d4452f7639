package de.cyreno.android.api.models

/**
 * Whether the user may watch a channel live: [state] is "playable" or "purchasable"; a purchasable
 * channel names the plans that unlock it.
 */
data class LiveTvPermission(
    val channelId: String = "",
    val state: String = "purchasable",
    val purchased: Boolean = false,
    val requiredPlanIds: List<String> = emptyList(),
    /** Stream types the channel is offered in, e.g. "hls", "dash". */
    val streamTypes: List<String> = emptyList(),
    /** Free to watch without a plan. */
    val freetier: Boolean = false
) : ApiModel() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(LiveTvPermission::class.java)
    }
}

package de.cyreno.android.api.models

import org.joda.time.DateTime
import org.joda.time.ReadableInstant

/** One slot of the TV guide: a show on a channel from [starttime] to [endtime]. */
data class Broadcast(
    val id: String = "",
    val channelId: String = "",
    val showId: String? = null,
    val title: String = "",
    val episodeTitle: String? = null,
    val description: String? = null,
    val starttime: DateTime = DateTime(0),
    val endtime: DateTime = DateTime(0),
    val charakter: String? = null,
    val country: String? = null,
    val year: String? = null,
    val images: List<String> = emptyList(),
    val showImage: String? = null,
    val persons: Persons = Persons(),
    val effectiveGamecard: String? = null,
    val hero: Boolean = false,
    val tipp: Boolean = false
) : ApiModel(), Comparable<Broadcast> {

    /** Length in minutes. */
    fun getDuration(): Int = ((endtime.millis - starttime.millis) / 60000L).toInt()

    /** Title with the episode title, e.g. "Tatort: Schwarzer Peter". */
    fun getFullTitle(): String = if (episodeTitle.isNullOrEmpty()) title else "$title: $episodeTitle"

    fun isHero() = hero

    fun isTipp() = tipp

    /** True for a real broadcast: one with an id and a start before its end. */
    fun isBroadcast(): Boolean = id.isNotEmpty() && endtime.isAfter(starttime)

    /** The show's image, else the first broadcast image, else null. */
    fun getBestAvailableShowImage(): String? = showImage ?: images.firstOrNull()

    /** True when the broadcast runs at [time]: from its start (inclusive) to its end (exclusive). */
    fun runsDuringTime(time: ReadableInstant): Boolean = !starttime.isAfter(time) && endtime.isAfter(time)

    /** How much of the broadcast has run by now, 0 to 100. */
    fun getRunningBroadcastPercentage(): Int {
        val length = endtime.millis - starttime.millis
        if (length <= 0) return 0
        return (((System.currentTimeMillis() - starttime.millis) * 100) / length).coerceIn(0, 100).toInt()
    }

    override fun compareTo(other: Broadcast): Int =
        compareValuesBy(this, other, { it.starttime }, { it.channelId }, { it.id })

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Broadcast::class.java)
    }
}

package de.cyreno.android.api.models

/** A TV channel. [livetv] tells whether it can be watched live in the app. */
data class Channel(
    val id: String = "",
    val name: String = "",
    val slug: String = "",
    val logoUrl: String? = null,
    /** Logo urls by size name (small, medium, large). */
    val images: Map<String, String> = emptyMap(),
    val position: Int = 0,
    val rank: Int = 0,
    val livetv: Boolean = false
) : ApiModel(), Comparable<Channel> {

    enum class CHANNEL_IMAGE_SIZE { SMALL, MEDIUM, LARGE }

    /** The logo of the given size, else the next smaller one, else [logoUrl]. */
    fun getBestAvailableImage(size: CHANNEL_IMAGE_SIZE): String? =
        CHANNEL_IMAGE_SIZE.values().filter { it <= size }.reversed()
            .firstNotNullOfOrNull { images[it.name.lowercase()] } ?: logoUrl

    override fun compareTo(other: Channel): Int =
        compareValuesBy(this, other, { it.position }, { it.id })

    companion object {
        @JvmField
        val CREATOR = JsonCreator(Channel::class.java)
    }
}

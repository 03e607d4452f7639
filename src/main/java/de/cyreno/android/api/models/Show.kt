/*
 * Holds a show's details and rating summary; a missing rating leaves avgRating and totalRatings at
 * their zero defaults, and a missing image leaves an empty string.
 */
package de.cyreno.android.api.models

/** A show (film, series, sports event) that broadcasts air. */
data class Show(
    val id: String = "",
    val title: String = "",
    val description: String? = null,
    val image: String = "",
    val charakter: String? = null,
    val country: String? = null,
    val year: String? = null,
    val avgRating: Float = 0f,
    val totalRatings: Int = 0,
    val trailerUrls: List<String> = emptyList()
) : ApiModel() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(Show::class.java)
    }
}

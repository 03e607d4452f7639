/*
 * Holds one news article or video with its renditions and the ids of related competitions, teams
 * and games; two items compare equal only with the same id and updatedAt, so an edited item
 * differs from its older copy.
 */
package de.cyreno.android.api.models

import org.joda.time.DateTime

/** A soccer news article or video, tied to competitions, teams or games. */
data class NewsItem(
    val id: Long = 0,
    val type: Type = Type.ARTICLE,
    val title: String = "",
    val teaser: String? = null,
    val text: String? = null,
    val image: String? = null,
    val url: String? = null,
    val publishedAt: DateTime = DateTime(0),
    val updatedAt: DateTime = DateTime(0),
    val videoSources: Array<VideoSource> = emptyArray(),
    val competitionIds: List<Int> = emptyList(),
    val teamIds: List<Int> = emptyList(),
    val gameIds: List<Int> = emptyList()
) : ApiModel() {

    enum class Type { ARTICLE, VIDEO }

    data class VideoSource(
        val url: String = "",
        val resolutionWidth: Int = 0,
        val resolutionHeight: Int = 0
    )

    override fun equals(other: Any?) = other is NewsItem && other.id == id && other.updatedAt == updatedAt
    /**
     * Hashing by id alone stays consistent with equals, since equal items always share an id.
     */
    override fun hashCode() = id.hashCode()

    companion object {
        @JvmField
        val CREATOR = JsonCreator(NewsItem::class.java)
    }
}

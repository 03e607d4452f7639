/*
 * Holds the user's profile and active plan ids; every field is read-only, so a change only takes
 * effect if the caller keeps the copy returned.
 */
package de.cyreno.android.api.models

/** The logged-in user's profile. The setters return a changed copy. */
data class UserInfo(
    val id: String = "",
    val email: String? = null,
    val screenName: String? = null,
    val avatar: String? = null,
    val hasSsoEnabled: Boolean = false,
    val favoriteSoccerTeamId: String? = null,
    val activePlanIds: List<String> = emptyList()
) : ApiModel() {
    /**
     * Passing null clears the favorite team; all other fields carry over.
     */
    fun setFavoriteTeamId(teamId: String?) = copy(favoriteSoccerTeamId = teamId)
    fun setAvatar(avatarUrl: String?) = copy(avatar = avatarUrl)
    fun setScreenName(name: String?) = copy(screenName = name)
}

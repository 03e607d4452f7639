/*
 * The answer of updateAvatar: the URL of the uploaded avatar.
 */
package de.cyreno.android.api.models

data class AvatarUploadResponse(val avatarUrl: String? = null) : ApiModel()

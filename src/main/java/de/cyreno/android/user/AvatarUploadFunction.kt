/*
 * Chooses its work from the integer given at construction. With 0 it applies an avatar upload
 * response to the captured ApiUser. With 1 and 2 it looks up a channel or a single broadcast by
 * string id in the captured loader. Any other value looks up a competition team.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.AvatarUploadResponse
import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.epg.data.BroadcastsLoader
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.soccer.data.team.TeamsLoader
import java8.util.function.Function

class AvatarUploadFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> { val user = captured as ApiUser
					val response = value as AvatarUploadResponse
					val userInfo = user.userInfo.get()
					val updatedInfo: UserInfo?
					if (userInfo != null) {
						// setAvatar's result replaces the stored info before the listener hears of
						// it.
						updatedInfo = userInfo.setAvatar(response.avatarUrl)
						user.userInfo.set(updatedInfo)
						user.notifyStateUpdate()
					} else {
						updatedInfo = null
					}
					updatedInfo
				}
				1 -> (captured as ChannelsLoader).getChannel(value as String?)
				2 -> (captured as BroadcastsLoader).getSingleBroadcast(value as String)
				else -> (captured as TeamsLoader).getCompetitionTeam(value as String?)
			}
		}

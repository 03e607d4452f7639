/*
 * With 0 it handles an error through the captured ApiUser and yields null. With 1 it looks up a
 * channel by id in a channels cache. Any other integer requests the news of a SoccerTeam.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.soccer.data.GameStreamDelegate
import java8.util.function.Function

class LogoutErrorTeamNewsFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> { val user = captured as ApiUser
					user.catchLogoutError(value as Throwable)
					null
				}
				1 ->
					(captured as GameStreamDelegate.ChannelsCache).channels.get().thenApply { it[value as String?] }
				else -> {
					(captured as CFApi).api.service.getTeamNews((value as SoccerTeam).id, null, null)
				}
			}
		}

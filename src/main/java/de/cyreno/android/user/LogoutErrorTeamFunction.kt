/*
 * With 0 it sends an error to the captured ApiUser's logout handling and yields null. Any other
 * integer looks up a competition team by id in the captured TeamsLoader.
 */
package de.cyreno.android.user

import de.cyreno.android.common.soccer.data.team.TeamsLoader
import java8.util.function.Function

/**
 * The integer chosen at construction fixes which branch every later call takes.
 */
class LogoutErrorTeamFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> { val user = captured as ApiUser
					user.catchLogoutError(value as Throwable)
					null
				}
				else -> (captured as TeamsLoader).getCompetitionTeam(value as String?)
			}
		}

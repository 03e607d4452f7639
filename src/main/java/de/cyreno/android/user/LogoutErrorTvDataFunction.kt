/*
 * With 0 it handles an error through the captured ApiUser and yields null. With 1 it loads TV data
 * for a collection of soccer games. Any other integer looks up a channel by id.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment
import java8.util.function.Function

class LogoutErrorTvDataFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> { val user = captured as ApiUser
					user.catchLogoutError(value as Throwable)
					null
				}
				// A null game collection throws here, which fails the stage.
				1 -> (captured as CompetitionGamedayFragment).loadTvData(value!! as Collection<SoccerGame>)
				else -> (captured as ChannelsLoader).getChannel(value as String?)
			}
		}

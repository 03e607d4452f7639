/*
 * With 0 it returns the captured UserInfo and ignores the input. With 1 it looks up a single
 * broadcast by id. Any other integer pairs the captured competition with the input collection.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.epg.data.BroadcastsLoader
import java8.util.Maps
import java8.util.function.Function

class UserInfoBroadcastFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> { val info = captured as UserInfo
					info
				}
				1 -> (captured as BroadcastsLoader).getSingleBroadcast(value as String)
				else -> Maps.of(captured as SoccerCompetition, value!! as Collection<*>)
			}
		}

/*
 * With 0 it returns the captured UserInfo whatever the input is. Any other integer parses the
 * input as a game id and loads that game from the captured loader's repository as a future.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.helper.resultFlowToFuture
import de.cyreno.android.common.soccer.data.game.GamesLoader
import java8.util.concurrent.CompletableFuture
import java8.util.function.Function

class UserInfoGameFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> (captured as UserInfo)
				else -> run { val loader = captured as GamesLoader
					// A non-numeric or null id, for example "12a", yields a failed future instead
					// of throwing out of apply.
					val gameId = try {
						java.lang.Long.parseLong(value as String?)
					} catch (e: NumberFormatException) {
						return@run CompletableFuture.failedFuture<Any?>(e)
					}
					// Both flags of getGame are passed as false.
					resultFlowToFuture(loader.repository.getGame(gameId, false, false))
				}
			}
		}

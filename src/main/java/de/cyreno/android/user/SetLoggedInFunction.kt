/*
 * Marks the captured ApiUser as logged in and notifies the listener, then passes the UserInfo
 * through unchanged.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.UserInfo
import java8.util.function.Function

class SetLoggedInFunction(private val user: ApiUser) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? {
				val userInfo = value as UserInfo
				// The flag is set before notifying, so the listener sees true together with the
				// stored info.
				user.setLoggedIn(true)
				user.notifyStateUpdate()
				return userInfo
			}
		}

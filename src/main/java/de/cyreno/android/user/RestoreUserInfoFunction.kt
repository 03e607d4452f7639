/*
 * Error handler that puts the captured UserInfo back and notifies the listener, then rethrows so
 * the future still fails.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.UserInfo
import java8.util.function.Function

class RestoreUserInfoFunction(private val user: ApiUser, private val info: UserInfo) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? {
				val error = value as Throwable
				user.userInfo.set(info)
				user.notifyStateUpdate()
				// The error passes through unchanged when it is unchecked; a checked error is
				// wrapped in a RuntimeException.
				if (error is RuntimeException) {
					throw error
				}
				throw RuntimeException(error)
			}
		}

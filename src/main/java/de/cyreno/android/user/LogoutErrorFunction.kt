/*
 * Passes a stage's error to catchLogoutError. After a login-required error it yields null, and it
 * rethrows any other error.
 */
package de.cyreno.android.user

import java8.util.function.Function

class LogoutErrorFunction(private val user: ApiUser) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? {
				val error = value as Throwable
				user.catchLogoutError(error)
				return null
			}
		}

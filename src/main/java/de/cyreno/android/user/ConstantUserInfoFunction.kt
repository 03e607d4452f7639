/*
 * Ignores its input and returns the UserInfo given at construction.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.UserInfo
import java8.util.function.Function

class ConstantUserInfoFunction(private val info: UserInfo) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = info
		}

/*
 * With 0 it does the same work as fetchUserInfo's compose step. It stores the session key, then
 * either clears the user info for a guest session or loads it. With 1 it maps an IapPlan to its
 * entry in the captured map. Any other integer names a date relative to today.
 */
package de.cyreno.android.user

import android.text.TextUtils
import de.cyreno.android.api.models.ApiSession
import de.cyreno.android.api.models.IapPlan
import de.cyreno.android.common.helper.DateUtil
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import java8.util.concurrent.CompletableFuture
import java8.util.function.Function
import org.joda.time.DateTime

class SessionUserInfoFunction(
	private val classId: Int,
	private val captured: Any?,
) : Function<Any?, Any?> {
	override fun apply(value: Any?): Any? = when (classId) {
		0 -> { val user = captured as ApiUser
			val apiSession = value as ApiSession
			user.sessionKey.set(apiSession.sessionKey)
			// An empty or null user id completes at once with null, and no request is made.
			if (TextUtils.isEmpty(apiSession.userId)) {
				user.userInfo.set(null)
				CompletableFuture.completedFuture(null)
			} else {
				user.loadUserInfo()
			}
		}
		// A plan id that is missing from the map yields null.
		1 -> (captured as Map<*, *>).get((value as IapPlan).id) as Collection<*>?
		else -> DateUtil.getRelativeDayName((captured as SoccerScheduleFragment).activity, value as DateTime)
	}
}

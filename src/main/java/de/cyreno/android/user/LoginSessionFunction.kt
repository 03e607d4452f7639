package de.cyreno.android.user

import android.util.Log
import de.cyreno.android.api.models.ApiSession
import de.cyreno.android.common.cast.controller.CastControllerActivity
import de.tv.android.cast.CastTrack
import java8.util.function.Function

class LoginSessionFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> { val user = captured as ApiUser
					val apiSession = value as ApiSession
					Log.d("ApiUser", "login")
					// Stores the new session key before loading the user info; the login flag is
					// not changed here.
					user.sessionKey.set(apiSession.sessionKey)
					user.loadUserInfo()
				}
				else -> { val activity = captured as CastControllerActivity
					// Wraps the track in a selection item bound to the activity.
					CastControllerActivity.TrackSelectionItem(activity, value as CastTrack)
				}
			}
		}

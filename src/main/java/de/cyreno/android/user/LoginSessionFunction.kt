/*
 * Whatever integer it receives, it turns a CastTrack into a track selection item bound to the
 * captured CastControllerActivity. The when has only its else branch.
 */
package de.cyreno.android.user

import de.cyreno.android.common.cast.controller.CastControllerActivity
import de.tv.android.cast.CastTrack
import java8.util.function.Function

class LoginSessionFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				else -> { val activity = captured as CastControllerActivity
					CastControllerActivity.TrackSelectionItem(activity, value as CastTrack)
				}
			}
		}

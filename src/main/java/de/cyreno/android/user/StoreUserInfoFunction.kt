/*
 * With 0 it stores a UserInfo in the captured ApiUser and returns it unchanged. Any other integer
 * maps each list element through DBSegmentedDataStoreFunction and collects the results into a new
 * list.
 */
package de.cyreno.android.user

import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.data.segmented.DBSegmentedDataStoreFunction
import java8.util.function.Function
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

class StoreUserInfoFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> { val user = captured as ApiUser
					val userInfo = value as UserInfo
					// The info is stored without notifying the listener.
					user.userInfo.set(userInfo)
					userInfo
				}
				else -> StreamSupport.stream(value as List<Any?>).map<Any?>(DBSegmentedDataStoreFunction(0, captured)).collect(Collectors.toList<Any?>())
			}
		}

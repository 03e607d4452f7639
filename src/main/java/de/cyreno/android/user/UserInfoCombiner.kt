/*
 * One object that serves as a JSON parser, a predicate, an int extractor and a combiner. parse
 * reads a crash report event. apply keeps its first argument as UserInfo and ignores the second.
 * applyAsInt returns a disclaimer's position. Only test uses the integer given at construction.
 */
package de.cyreno.android.user

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import de.cyreno.android.api.models.IapPlan
import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.soccer.team.GameTeamsBroadcastContainer
import android.util.JsonReader
import java8.util.function.BiFunction
import java8.util.function.Predicate
import java8.util.function.ToIntFunction

class UserInfoCombiner(private val classId: Int) : CrashlyticsReportJsonTransform.ObjectParser<Any?>, Predicate<Any?>, ToIntFunction<Any?>, BiFunction<Any?, Any?, Any?> {
			override fun parse(reader: JsonReader): Any? = CrashlyticsReportJsonTransform.parseEvent(reader)
			override fun apply(info: Any?, settings: Any?): Any? = info as UserInfo
			override fun applyAsInt(value: Any?): Int = (value as IapPlan.Disclaimer).position
			/**
			 * With 2 it checks that a list is non-empty, and a null list throws. Any other integer
			 * checks that a broadcast container is non-null.
			 */
			override fun test(value: Any?): Boolean = when (classId) {
				2 -> (value!! as List<*>).isNotEmpty()
				else -> value as GameTeamsBroadcastContainer? != null
			}
		}

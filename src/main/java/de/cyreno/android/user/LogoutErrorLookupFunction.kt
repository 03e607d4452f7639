/*
 * Chooses its work from the integer given at construction. With 0 it passes an error to the
 * captured ApiUser's catchLogoutError and yields null. With 1 it looks up a string in the captured
 * map. With 2 it picks a channel from a list. Otherwise it loads the show named by a highlights
 * wrapper.
 */
package de.cyreno.android.user

import com.google.firebase.crashlytics.internal.common.`Utils$$ExternalSyntheticLambda0`
import de.cyreno.android.api.models.BroadcastTipps
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter
import de.cyreno.android.common.epg.ui.highlights.EpgHighlightsDataLoader
import de.cyreno.android.common.epg.ui.highlights.EpgHighlightsShowFunction
import java8.util.function.Function
import java8.util.stream.StreamSupport

class LogoutErrorLookupFunction(private val classId: Int, private val captured: Any?) : Function<Any?, Any?> {
			override fun apply(value: Any?): Any? = when (classId) {
				0 -> {
					(captured as ApiUser).catchLogoutError(value as Throwable)
					null
				}
				// A missing key yields null.
				1 -> (captured as Map<String, String>).get(value as String)
				// Returns the first channel that passes the filter bound to the adapter, or null
				// if none do.
				2 -> StreamSupport.stream(value as List<Channel>).filter(`Utils$$ExternalSyntheticLambda0`(captured as DataContentAdapter)).findFirst().orElse(null as Channel?)
				else -> { val wrapper = value as BroadcastTipps.Wrapper
					(captured as EpgHighlightsDataLoader).api.api.service.getShow(wrapper.showId).thenApply(EpgHighlightsShowFunction(wrapper))
				}
			}
		}

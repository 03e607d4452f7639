/*
 * Picks its behaviour by classId. Id 0 ignores the input and fetches soccer news with both
 * arguments null. Any other id treats the input as a Throwable and val as a step name: it stops
 * that step's timing, logs the failure and rethrows.
 */
package de.cyreno.android.common.soccer.news;

import android.util.Log;

import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.helper.DurationDebugger;

import java8.util.function.Function;

public final class SoccerNewsLoaderFunction implements Function {
	private final int classId;
	private final Object val;

	public SoccerNewsLoaderFunction(int classId, Object val) {
		this.classId = classId;
		this.val = val;
	}

	@Override
	public Object apply(Object o) {
		switch(classId) {
			case 0:
				return ((CFApi)val).api.service.getSoccerNews(null, null);
			default:
				Throwable throwable = (Throwable)o;
				String stepName = (String)val;
				DurationDebugger.getInstance().stopTiming(stepName);
				Log.e("DataPreloadHelper", stepName + " preload failed!", throwable);
				// RuntimeExceptions are rethrown as they are; checked throwables are wrapped so
				// they can leave apply, which declares none.
				throw (throwable instanceof RuntimeException ? (RuntimeException)throwable : new RuntimeException(throwable));
			}
		}
	}

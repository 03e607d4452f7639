/*
 * Pings the backend on a schedule through UpdateALC, reporting a 15-minute interval from
 * getUpdateInterval. Each onUpdate sends one ping request, and the first successful response
 * stores the current time in the static pingDelay.
 */
package de.cyreno.android.common.app;

import android.content.Context;

import de.cyreno.android.common.api.connector.CFApi;
import de.tv.android.util.AppContextSingleton;

import java8.util.concurrent.CompletableFuture;

/**
 * Simple lifecycle-aware app data update
 */
public final class AppDataALC extends UpdateALC {

	/** Singleton getter which allows args */
	public static final AppContextSingleton<AppDataALC> singleton = new AppContextSingleton<>(AppDataALC::new);

	public final CFApi api;
	/**
	 * 15 × 60 × 1000 = 900,000 milliseconds.
	 */
	private static final int UPDATE_INTERVAL = 15 * 60 * 1000;

	public AppDataALC(final Context context) {
		api = CFApi.Companion.getInstance(context);
	}

	///////////////////////////////////////////////////////////////////////////
	// App data api request lock and delay
	///////////////////////////////////////////////////////////////////////////

	public static final Object PING_LOCK = new Object();
	/**
	 * 0 until a ping succeeds, then the wall-clock milliseconds of that first success; static, so
	 * it is shared by all instances.
	 */
	public static long pingDelay = 0;

	@Override
	public final int getUpdateInterval() {
		return UPDATE_INTERVAL;
	}

	@Override
	public final CompletableFuture<?> onUpdate() {
		return api.api.service.ping()
				.thenAccept(pingObject -> {
					// Only the first completed ping writes the time; later pings leave it
					// unchanged.
					if(pingDelay == 0) {
						pingDelay = System.currentTimeMillis();
					}
				});
	}
}

package de.cyreno.android.common.helper;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * Logs how long named steps take, from startTiming to stopTiming of the same name.
 */
public final class DurationDebugger
{
	private static final DurationDebugger instance = new DurationDebugger();
	private final HashMap<String, Long> starts = new HashMap<>();

	public static DurationDebugger getInstance()
	{
		return instance;
	}

	public synchronized void startTiming(final String name)
	{
		starts.put(name, SystemClock.elapsedRealtime());
	}

	/**
	 * @return the ms since startTiming of this name, or -1 if it was not started
	 */
	public synchronized long stopTiming(final String name)
	{
		final Long start = starts.remove(name);
		if (start == null) {
			return -1;
		}
		final long duration = SystemClock.elapsedRealtime() - start;
		Log.d("DurationDebugger", name + " took " + duration + " ms");
		return duration;
	}
}

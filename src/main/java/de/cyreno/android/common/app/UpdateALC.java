package de.cyreno.android.common.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import de.cyreno.android.common.helper.Futures;

import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;

/**
 * Helpful Activity Lifecycle Callback for updating stuff while an activity is resumed.
 */
public abstract class UpdateALC extends SimpleALC
{
	/**
	 * Set by resume and cleared by pause. Stops the update chain once the activity is paused.
	 */
	public boolean activityRunning;
	/**
	 * When true, resuming does not start updates. A later setUpdateTimeout() call starts them and
	 * clears the flag.
	 */
	public boolean deferStart = false;
	public boolean timeoutSet = false;
	public CompletableFuture<?> updateFuture = null;
	
	@Override public final void onActivityResumed (final Activity activity)
	{
		activityRunning = true;
		if (!deferStart) setUpdateTimeout();
	}
	@Override public final void onActivityPaused (final Activity activity)
	{
		activityRunning = false;
	}
	@Override public final void onActivityStopped (final Activity activity)
	{
		// Cancels only after a pause. timeoutSet is reset so the next resume updates at once.
		if (!activityRunning) {
			Futures.cancel(updateFuture);
			timeoutSet = false;
		}
	}
	
	/**
	 * Setup the next update timeout
	 */
	public final void setUpdateTimeout ()
	{
		if (!activityRunning) return;
		// A pending update means a chain is already running; starting another would double the
		// updates.
		if (updateFuture != null && !updateFuture.isDone()) return;
		final int delay;
		deferStart = false;
		// The first update after a start runs immediately. Later ones wait the interval after the
		// previous update finishes: with 30000 the gap is 30 s plus the update's own time.
		if (timeoutSet) {
			delay = getUpdateInterval();
		} else {
			delay = 0;
		}
		timeoutSet = true;
		updateFuture = Futures.delay(delay, TimeUnit.MILLISECONDS, this::onUpdate);
		// The reschedule is posted to the main thread. It also runs after a cancel, where it stops
		// at the activityRunning check.
		updateFuture.whenCompleteAsync((result, error) -> setUpdateTimeout(), runnable -> new Handler(Looper.getMainLooper()).post(runnable));
	}
	
	/**
	 * The update method. Will be called regularly while the activity is resumed.
	 * @return a CompletableFuture representing the update task. The next update will be defered by this future's completion.
	 */
	public abstract CompletableFuture<?> onUpdate ();
	
	/**
	 * @return the interval in ms for the update interval.
	 */
	public abstract int getUpdateInterval ();
}

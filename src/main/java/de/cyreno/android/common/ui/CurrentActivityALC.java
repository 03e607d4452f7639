package de.cyreno.android.common.ui;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import de.cyreno.android.common.app.SimpleALC;
import de.cyreno.android.common.tracking.LegacyKt;
import de.cyreno.android.common.tracking.events.ActionEvent;
import de.cyreno.android.common.ui.activities.AppStartActivity;
import de.cyreno.android.common.ui.dialogs.PendingDialog;
import de.cyreno.em2016.R;
import de.tv.android.util.Singleton;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tracks whether an app activity is in the foreground and shows queued dialogs when a matching
 * activity resumes.
 */
public final class CurrentActivityALC extends SimpleALC {
	/**
	 * The Singleton-Access-Point
	 */
	public static final Singleton<CurrentActivityALC, Void> singleton = new Singleton<>(unused -> new CurrentActivityALC());

	/**
	 * The time the current Activity was paused
	 * (milliseconds since January 1, 1970).
	 */
	public long lastPauseTime = -1;

	/**
	 * Is an Activity of the app running?
	 */
	public boolean activityRunning = false;

	/**
	 * Open dialogs to be shown.
	 */
	public final ConcurrentLinkedQueue<PendingDialog> pendingDialogs = new ConcurrentLinkedQueue<>();

	@Override
	public void onActivityPaused(final Activity activity) {
		// The flag also drops briefly when switching between the app's own activities, until the
		// next resume.
		activityRunning = false;
		lastPauseTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityResumed(final Activity activity) {
		long timeSinceLastPause = 0;
		// -1 means never paused, so the first resume counts as zero background time and sends no
		// reopen event.
		if (lastPauseTime > -1) {
			timeSinceLastPause = System.currentTimeMillis() - lastPauseTime;
		}
		activityRunning = true;

		// the app counts as reopened after more than two minutes in the background
		if (timeSinceLastPause > 2 * 60 * 1000) {
			LegacyKt.sendEvent(activity, new ActionEvent(R.array.tracking_app_reopened));
		}

		// Queued dialogs wait unless this is an AppCompatActivity whose class name contains
		// "cyreno" and is not AppStartActivity.
		if (!(activity instanceof AppStartActivity) && activity instanceof AppCompatActivity && activity.getClass().getName().contains("cyreno")) {
			// show pending dialog
			showPendingDialog(activity);
		}

	}

	/**
	 * Shows one dialog at a time; its callback re-enters this method to show the next one. A null
	 * dialog is dropped and stops the chain until the next resume.
	 */
	public void showPendingDialog(Activity activity) {
		if (!pendingDialogs.isEmpty()) {
			final Dialog dialog = pendingDialogs.poll().createDialog(activity, () -> showPendingDialog(activity));
			if (dialog != null) {
				dialog.show();
			}
		}
	}
}

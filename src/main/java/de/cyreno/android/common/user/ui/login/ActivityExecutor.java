/*
 * Executor that hands each command to the wrapped screen's runOnUiThread. Kind 0 casts the screen
 * to LoginActivity and any other kind casts it to FeedbackActivity, so a screen of the wrong type
 * fails with a ClassCastException.
 */
package de.cyreno.android.common.user.ui.login;

import android.app.Activity;

import de.cyreno.android.common.support.feedback.FeedbackActivity;
import de.cyreno.android.common.ui.activities.ToolbarActivity;

import java.util.concurrent.Executor;

public final class ActivityExecutor implements Executor {

	private final int kind;
	private final ToolbarActivity activity;

	public ActivityExecutor(final ToolbarActivity activity, final int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void execute(Runnable command) {
		Activity activity;
		switch(this.kind) {
			case 0: {
				activity = (LoginActivity) this.activity;
				break;
			} default: {
				activity = (FeedbackActivity) this.activity;
				break;
			}
		}
		activity.runOnUiThread(command);
	}
}

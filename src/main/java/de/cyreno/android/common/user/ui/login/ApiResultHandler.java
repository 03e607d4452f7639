/*
 * Completion callback for an API request that updates the login screen (kind 0) or the feedback
 * screen (any other kind). Its second argument is the request's error, and null means success.
 * Kind and screen type must match, or the cast throws. LoginActivity runs it through
 * runOnUiThread, so its view updates happen on the main thread.
 */
package de.cyreno.android.common.user.ui.login;

import android.util.Log;

import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.snackbar.Snackbar;

import de.cyreno.android.common.support.feedback.FeedbackActivity;
import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.em2016.R;

import java8.util.function.BiConsumer;

public final class ApiResultHandler implements BiConsumer {

	private final int kind;
	private final ToolbarActivity activity;

	public ApiResultHandler(final ToolbarActivity activity, final int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void accept(Object apiModel, Object throwable) {
		switch(this.kind) {
			case 0: {
				LoginActivity loginActivity = (LoginActivity) this.activity;
				Throwable error = (Throwable) throwable;

				// On success the form returns to the login view, and LoginActivity's state
				// callback then restores the login header and action text.
				if (error == null) {
					loginActivity.hideProgressDialog();
					Snackbar.make(loginActivity.toolbar, R.string.password_recovery_success, Snackbar.LENGTH_LONG).show();
					loginActivity.formState.set(AuthFormActivity.FORM_VIEW.LOGIN_WITH_FORGOT);
				} else {
					// showErrorMessage hides the progress dialog itself and maps the error to
					// field errors or a dialog.
					loginActivity.showErrorMessage(error);
				}
				break;
			} default: {
				FeedbackActivity activity = (FeedbackActivity) this.activity;
				// The sending flag is cleared before the branch, so it drops on both success and
				// failure.
				activity.sendingFeedback.set(false);
				if (((Throwable) throwable) != null) {
					// The dialog is nulled after dismissal, so a later result finds no dialog and
					// skips the dismiss.
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					Snackbar.make(activity.root, R.string.support_message_failed, Snackbar.LENGTH_LONG).show();
					Log.e("support", "sending support message failed: " + ((Throwable) throwable).getMessage());
				} else {
					if (activity.progressDialog	!= null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					// On success the send action is hidden and the form scene is replaced by the
					// message-sent layout with a 200 ms fade.
					activity.menuItemSend.setVisible(false);
					Scene scene = Scene.getSceneForLayout(activity.sceneRoot, R.layout.support_form_scene_message_sent, activity);
					Transition transition = new Fade();
					transition.setDuration(200L);
					TransitionManager.go(scene, transition);
				}
			}
		}
	}
}

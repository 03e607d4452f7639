/*
 * Completion callback for the registration request. On failure it shows the error on the UI
 * thread, unless a cancellation is found in the cause chain. On success it only hides the progress
 * dialog.
 */
package de.cyreno.android.common.user.ui.login;

import de.cyreno.android.common.helper.Exceptions;

import java.util.concurrent.CancellationException;

import java8.util.function.BiConsumer;

final class RegistrationResultHandler implements BiConsumer {

	private final RegistrationActivity activity;

	RegistrationResultHandler(final RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object input, Object errorObj) {
        Throwable error = (Throwable) errorObj;

		if (error != null) {
			if(Exceptions.getFirstCause(CancellationException.class, error) == null) {
				activity.runOnUiThread(() -> {
					RegistrationActivity.showRegistrationError(activity, error);
				});
			}
		} else {
			// Success shows no other feedback here; only the dialog is hidden.
			activity.runOnUiThread(activity::hideProgressDialog);
		}
	}
}

/*
 * Registration screen that validates the email, password and repeated password on the UI thread
 * before sending a register request. Validation stops at the first failing field, hides the
 * progress dialog and sets only that field's error. The request's outcome is handled by
 * RegistrationResultHandler, which calls showRegistrationError on failure. The request is
 * cancelled when it is replaced and when the screen stops.
 */
package de.cyreno.android.common.user.ui.login;

import android.text.TextUtils;

import de.cyreno.android.api.ApiException;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.helper.Exceptions;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.paywall.AutoPaywallDisabled;
import de.cyreno.android.common.ui.error.UIException;
import de.cyreno.em2016.R;
import de.tv.android.util.ThreadingKt;

import java.util.Locale;

import java8.util.concurrent.CompletableFuture;

import kotlin.Unit;

@AutoPaywallDisabled
public class RegistrationActivity extends AuthFormActivity {

    private CompletableFuture<?> registrationFuture;

    @Override
	public FORM_VIEW getInitialFormView() {
		return FORM_VIEW.REGISTRATION;
	}

	@Override
	public String getFormHeader() {
		return getString(R.string.cta_registration);
	}

	@Override
	public String getActionText() {
		return getString(R.string.register_action);
	}

	@Override
	public void handleFormSubmit() {
		// Reading the inputs, validating and starting the request all run on the UI thread.
		runOnUiThread(() -> {
			clearAllErrors();
			showProgressDialog(R.string.progress_dialog_registration);

			final String email = this.inputEmail.getText().toString().toLowerCase(Locale.ROOT);
			final String password = inputPassword.getText().toString();
			// The repeated password comes from the name input, so its errors are shown through
			// errorName.
			final String passwordRepeat = inputName.getText().toString();
			// check if email is already set
			if (TextUtils.isEmpty(email)) {
				hideProgressDialog();
				this.errorMail.set(getString(R.string.error_field_required));
				return;
			}

			// The checks run in order. With both email and password empty, for example, only the
			// email error is shown.
			if (TextUtils.isEmpty(password)) {
				hideProgressDialog();
				errorPassword.set(getString(R.string.error_field_required));
				return;
			}

			if (TextUtils.isEmpty(passwordRepeat)) {
				hideProgressDialog();
				errorName.set(getString(R.string.error_field_required));
				return;
			}

			// The comparison is exact and case-sensitive, so "Secret" and "secret" count as a
			// mismatch.
			if (!password.equals(passwordRepeat)) {
				hideProgressDialog();
				errorName.set(getString(R.string.error_password_repeat_mismatch));
				return;
			}

			Futures.cancel(registrationFuture);
			registrationFuture = CFApi.Companion.getInstance(this).api.service.register(email, password)
					.whenCompleteAsync(new RegistrationResultHandler(this), this::runOnUiThread);
		});
	}

	/**
	 * Static, with the screen passed in. The result handler calls it on the UI thread.
	 */
	static void showRegistrationError(final RegistrationActivity activity, final Throwable throwable) {
		activity.hideProgressDialog();
		final ApiException cause = (ApiException) Exceptions.getFirstCause(ApiException.class, throwable);
		if (cause != null) {
			//noinspection ThrowableResultOfMethodCallIgnored
			switch (cause.errorType) {
				// Malformed and illegal emails show the same invalid-email message on the email
				// field.
				case EMAIL_MALFORMED:
				case EMAIL_ILLEGAL:
					activity.errorMail.set(activity.getString(R.string.error_email_invalid));
					return;

				case EMAIL_IN_USE:
					activity.errorMail.set(activity.getString(R.string.error_email_taken));
					return;

				default:
					break;
			}
		}

		final UIException exception = UIException.normalize(activity, throwable);
		ThreadingKt.runOnMainThread(false, () -> {
			activity.showErrorDialog(exception);
			return Unit.INSTANCE;
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancellation reaches RegistrationResultHandler, which skips the error display for it.
		Futures.cancel(registrationFuture);
		hideProgressDialog();
	}
}

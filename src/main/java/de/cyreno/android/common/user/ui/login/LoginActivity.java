/*
 * Login screen that sends either a login request or a password-recovery request, depending on the
 * form state. Login first requires agreement to the TOS and privacy terms. Its success is not
 * handled in the completion callback: it arrives as a UserDataChangedEvent on the event bus, which
 * is registered only between onStart and onStop. Each request is kept in a future field and
 * cancelled before it is replaced or when the screen stops. Failures from every request pass
 * through showErrorMessage, which turns ApiException types into field errors or dialogs.
 */
package de.cyreno.android.common.user.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;

import com.google.android.material.snackbar.Snackbar;

import de.cyreno.android.api.ApiException;
import de.cyreno.android.api.models.ApiModel;
import de.cyreno.android.api.models.UserInfo;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.app.NavigationTarget;
import de.cyreno.android.common.consent.AgreementKt;
import de.cyreno.android.common.consent.AgreementType;
import de.cyreno.android.common.helper.Exceptions;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.paywall.AutoPaywallDisabled;
import de.cyreno.android.common.tracking.LegacyKt;
import de.cyreno.android.common.tracking.events.ActionEvent;
import de.cyreno.android.common.ui.error.UIException;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.tv.android.util.ThreadingKt;

import java.util.Locale;
import java.util.concurrent.CancellationException;

import java8.util.concurrent.CompletableFuture;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoPaywallDisabled
public class LoginActivity extends AuthFormActivity {

	private CFApi api;
	private ActingUser actingUser;

	/**
	 * Read from the launching intent. When true, a successful login finishes the screen with
	 * result code 1 instead of navigating.
	 */
	private boolean finishOnLogin;

	/**
	 * Only the latest request of each kind is kept, so it can be cancelled on resubmit and in
	 * onStop.
	 */
	private CompletableFuture<UserInfo> loginFuture;
	private CompletableFuture<ApiModel> forgotPasswordFuture;
	private CompletableFuture<ApiModel> activationFuture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishOnLogin = getIntent().getBooleanExtra("finishOnLogin", false);
		api = CFApi.Companion.getInstance(this);
		actingUser = ActingUser.getInstance(this);
		// Keeps the header and action text in step with the form state. States other than these
		// two leave both texts unchanged.
		formState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(final Observable sender, final int propertyId) {
				switch (formState.get()) {
					case LOGIN_WITH_FORGOT:
						formHeader.set(getString(R.string.cta_login));
						actionText.set(getString(R.string.login_action));
						break;
					case FORGOT_PASSWORD:
						formHeader.set(getString(R.string.cta_forgot_password));
						actionText.set(getString(R.string.forgot_password_action));
						break;
					default:
						break;
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final ActingUser.UserDataChangedEvent event) {
		// Acts only if the user is logged in after the change, and ignores the event otherwise.
		if (actingUser.isLoggedIn()) {
			final UserInfo user = actingUser.getUserInfo();
			hideProgressDialog();
			Toast.makeText(this, getString(R.string.login_successfull, user.getScreenName()), Toast.LENGTH_LONG).show();
			if (finishOnLogin) {
				setResult(1);
				finish();
			} else {
				// Navigates to the target of the home menu id. If there is none, the screen stays
				// open.
				final NavigationTarget navigationTarget = appNavigation.createMenuNavigationTarget(this, android.R.id.home);
				if (navigationTarget != null) {
					appNavigation.navigate(this, navigationTarget);
				}
			}
		}
	}

	@Override
	public String getFormHeader() {
		return getString(R.string.cta_login);
	}

	@Override
	public FORM_VIEW getInitialFormView() {
		return FORM_VIEW.LOGIN_WITH_FORGOT;
	}

	@Override
	public String getActionText() {
		return getString(R.string.login_action);
	}

	@Override
	public View getContentView(final ViewGroup container) {
		final View view = super.getContentView(container);
		view.findViewById(R.id.btnForgotPassword).setOnClickListener(v -> switchForgotPasswordView());
		return view;
	}


	private void switchForgotPasswordView() {
		if ((formState.get() != FORM_VIEW.FORGOT_PASSWORD)) {
			formState.set(FORM_VIEW.FORGOT_PASSWORD);
		}
	}

	@Override
	public void handleFormSubmit() {
		// Clearing old errors and showing the progress dialog are posted to the main thread
		// because the submit may not start there.
		ThreadingKt.runOnMainThread(true, () -> {
			clearAllErrors();
			showProgressDialog(R.string.progress_dialog_signing_in);
			return Unit.INSTANCE;
		});

		// Lowercasing with Locale.ROOT makes the email independent of the device language, which
		// matters for letters such as the Turkish dotted and dotless i.
		final String email = this.inputEmail.getText().toString().toLowerCase(Locale.ROOT);
		switch (formState.get()) {
			case FORGOT_PASSWORD:
				// Cancelling the previous request first stops an older result from updating the
				// form after a newer submit.
				Futures.cancel(forgotPasswordFuture);
				forgotPasswordFuture = api.api.service.forgotPassword(email)
						.whenCompleteAsync(new ApiResultHandler(this, 0), this::runOnUiThread);
				break;
			case LOGIN_WITH_FORGOT:
				final String password = inputPassword.getText().toString();

				Futures.cancel(loginFuture);
				// Login starts only after the agreement future completes. If the agreement fails
				// or is cancelled, login is skipped and the error goes straight to the completion
				// handler.
				loginFuture = AgreementKt.requireAgreement(this, getSupportFragmentManager(),
					getString(R.string.consent_agreement_title_login),
					AgreementType.TOS, AgreementType.PRIVACY)
					.thenCompose((item) -> actingUser.login(email, password))
					.whenCompleteAsync((userInfo, error) -> {
						// The dialog is hidden on both outcomes. The success message and
						// navigation come from the user-data event, not from here.
						hideProgressDialog();
						if (error == null) {
							LegacyKt.sendEvent(this, new ActionEvent(R.array.user_logged_in));
						} else {
							// A cancellation anywhere in the cause chain, for example from
							// resubmitting or onStop, is dropped without a message.
							if(Exceptions.getFirstCause(CancellationException.class, error) == null) {
								this.showErrorMessage(error);
							}
						}
					}, this::runOnUiThread);

				break;
			default:
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		ActingUser.EVENT_BUS.register(this);
	}

	@Override
	public void onStop() {
		// Unregistering stops user-data events from reaching a screen that is no longer visible.
		ActingUser.EVENT_BUS.unregister(this);
		super.onStop();
		// Pending requests are cancelled, and their progress dialog hidden, once the screen is no
		// longer visible.
		Futures.cancel(loginFuture, forgotPasswordFuture, activationFuture);
		hideProgressDialog();
	}

	public final void showErrorMessage(final Throwable error) {
		hideProgressDialog();
		// Only the first ApiException in the cause chain is checked. Anything without one falls
		// through to the generic dialog.
		final ApiException cause = (ApiException) Exceptions.getFirstCause(ApiException.class, error);
		if (cause != null) {
			//noinspection ThrowableResultOfMethodCallIgnored
			switch (cause.errorType) {
				case ACTIVATION_REQUIRED:
					// When activation is required, a dialog offers to resend the activation mail.
					new AlertDialog.Builder(this)
							.setTitle(R.string.title_activation_dialog)
							.setMessage(R.string.message_activation_dialog)
							.setNegativeButton(R.string.generic_close, null)
							.setPositiveButton(R.string.resend_activation_mail, (dialog, which) -> {
								Futures.cancel(activationFuture);
								// The email is read from the field when the button is clicked, so
								// any edit made after the submit is used.
								activationFuture = api.api.service.requestActivation(inputEmail.getText().toString().toLowerCase(Locale.ROOT))
										.whenCompleteAsync((apiModel, error1) -> {
											if (error1 == null) {
												Snackbar.make(toolbar, R.string.request_activation_success, Snackbar.LENGTH_LONG).show();
											} else {
												// A failed resend goes back into this method, so an
												// ApiException among its causes is mapped the same
												// way.
												showErrorMessage(error1);
											}
										}, this::runOnUiThread);
							})
							.show();
					return;

				case LOGIN_FAILED:
					// Check if we are in forgot-password mode.
					final String message = formState.get() == FORM_VIEW.FORGOT_PASSWORD ? getString(R.string.error_password_recovery_failed) : getString(R.string.error_login_failed);
					// Display error for both fields.
					this.errorMail.set(message);
					this.errorPassword.set(message);

					// A failed recovery request also switches the form back to the login view,
					// while both fields keep the error.
					if (formState.get() != FORM_VIEW.LOGIN_WITH_FORGOT) {
						formState.set(FORM_VIEW.LOGIN_WITH_FORGOT);
					}
					return;

				default:
					break;
			}
		}
		// Any other error is normalized and shown in a dialog on the main thread.
		final UIException exception = UIException.normalize(this, error);
		ThreadingKt.runOnMainThread(false, () -> {
			showErrorDialog(exception);
			return Unit.INSTANCE;
		});
	}
}

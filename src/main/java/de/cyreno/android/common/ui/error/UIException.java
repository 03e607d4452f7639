/*
 * Turns any failure into a UIException that carries a user-facing message and a recoverable flag,
 * which the loading screens use to decide whether to offer a retry. normalize checks the throwable
 * itself, then a UIException among its causes, then an ApiException among its causes, and
 * otherwise falls back to a default message.
 */
package de.cyreno.android.common.ui.error;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.api.ApiException;
import de.cyreno.android.common.helper.Exceptions;
import de.cyreno.em2016.R;

/**
 * A specialized exception thrown and only and ONLY used to get UI behaviour. It defines whether a a given exception
 * can be retried by the user or not.
 */
public final class UIException extends RuntimeException {

	/**
	 * True when the user may retry; the constructor that takes only a message sets it to false.
	 */
	public final boolean recoverable;

	public UIException(final String message) {
		super(message);
		this.recoverable = false;
	}

	public UIException(final String message, final Throwable throwable, final boolean recoverable) {
		super(message, throwable);
		this.recoverable = recoverable;
	}


	public static UIException normalize(@NonNull final Context context, final Throwable throwable) {
		// Uses the generic data-load error text as the default message.
		return normalize(context, throwable, context.getString(R.string.error_data_load));
	}

	public static UIException normalize(@NonNull final Context context, final Throwable throwable, @NonNull final String defaultMessage) {
		if(throwable instanceof UIException) {
			// Returned as is, keeping its own message and flag.
			return (UIException)throwable;
		}

		// A UIException deeper in the chain wins over an ApiException, even one nearer the top.
		// The new exception keeps that exception's message and flag but takes the outer throwable
		// as its cause.
		final UIException existingUiException = (UIException)Exceptions.getFirstCause(UIException.class, throwable);
		if(existingUiException != null) {
			return new UIException(existingUiException.getMessage(), throwable, existingUiException.recoverable);
		}

		final ApiException apiException = (ApiException)Exceptions.getFirstCause(ApiException.class, throwable);
		if(apiException != null) {
			final String msg;
			// Each error type maps to a localized string. For example, HTTP_STATUS with statusCode
			// 503 puts 503 into the api_error_http_status text.
			switch(apiException.errorType) {
				case HTTP_STATUS:
					msg = context.getString(R.string.api_error_http_status, apiException.statusCode);
					break;
				case UNKNOWN_SERVER_ERROR:
					msg = context.getString(R.string.api_error_unknown_server_error);
					break;
				case NONE:
					msg = context.getString(R.string.api_error_none);
					break;
				case LOGIN_REQUIRED:
					msg = context.getString(R.string.api_error_login_required);
					break;
				case ACTIVATION_REQUIRED:
					msg = context.getString(R.string.user_activation_required);
					break;
				case LOGIN_FAILED:
					msg = context.getString(R.string.error_login_failed);
					break;
				case ACCOUNT_DEACTIVATED:
					msg = context.getString(R.string.api_error_account_deactivated);
					break;
				case EMAIL_IN_USE:
					msg = context.getString(R.string.error_email_taken);
					break;
				case TWITTER_IN_USE:
					msg = context.getString(R.string.api_error_twitter_in_use);
					break;
				case NO_USER_FOUND:
					msg = context.getString(R.string.api_error_no_user_found);
					break;
				case PRIVACY_RESTRICTED:
					msg = context.getString(R.string.api_error_privacy_restricted);
					break;
				case USER_BLACKLISTED:
					msg = context.getString(R.string.api_error_user_blacklisted);
					break;
				// EMAIL_ILLEGAL and EMAIL_MALFORMED show the same invalid-email text.
				case EMAIL_ILLEGAL:
					msg = context.getString(R.string.error_email_invalid);
					break;
				case EMAIL_MALFORMED:
					msg = context.getString(R.string.error_email_invalid);
					break;
				case VALIDATION_FAILED:
					msg = context.getString(R.string.api_error_validation_failed);
					break;
				case LIVE_STREAM_UNAVAILABLE:
					msg = context.getString(R.string.api_error_live_stream_unavailable);
					break;
				case LIVE_STREAM_GEO_LOCK:
					msg = context.getString(R.string.livetv_geo_lock);
					break;
				case LIVE_STREAM_USER_LOCK:
					msg = context.getString(R.string.api_error_live_stream_user_lock);
					break;
				case PRIVILEGES_MISSING:
					msg = context.getString(R.string.api_error_privileges_missing);
					break;
				case PAYMENT_FAILED:
					// The payment message includes the error message carried by the ApiException.
					msg = context.getString(R.string.api_error_payment_failed, apiException.getErrorMessage());
					break;
				case API_OUTDATED:
					msg = context.getString(R.string.api_error_api_outdated);
					break;

				default:
					// Error types without their own case get the generic data-load text but stay
					// recoverable.
					msg = context.getString(R.string.error_data_load);
			}
			// Every ApiException result is marked recoverable, whatever its type.
			return new UIException(msg, throwable, true);
		}

		// Anything else gets the caller's default message and offers no retry.
		return new UIException(defaultMessage, throwable, false);
	}
}

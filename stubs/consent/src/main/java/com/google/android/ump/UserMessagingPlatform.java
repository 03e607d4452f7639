// Stand-in for Google's User Messaging Platform (consent SDK), which is not served. Its consent
// form is a plain dialog with accept and decline; the choice goes to ConsentInformation.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {
	private static Context application;
	private static ConsentInformation consentInformation;

	private UserMessagingPlatform() {}

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed();
	}

	/** One per application (a test run creates a new application for each test). */
	public static synchronized ConsentInformation getConsentInformation(Context context) {
		if (consentInformation == null || application != context.getApplicationContext()) {
			application = context.getApplicationContext();
			consentInformation = new ConsentInformation(application);
		}
		return consentInformation;
	}

	/** Shows the form only while consent is required; the listener hears at once otherwise. */
	public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
		if (getConsentInformation(activity).getConsentStatus() == ConsentInformation.REQUIRED) {
			showPrivacyOptionsForm(activity, listener);
		} else {
			listener.onConsentFormDismissed();
		}
	}

	/** Always shows the form, so that the user can change the choice. */
	public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
		final ConsentInformation information = getConsentInformation(activity);
		new AlertDialog.Builder(activity)
			.setTitle("Your privacy")
			.setMessage("We and our partners use data for ads and statistics. You can change your choice in the settings at any time.")
			.setCancelable(false)
			.setPositiveButton("Accept", (dialog, which) -> information.setAccepted(true))
			.setNegativeButton("Decline", (dialog, which) -> information.setAccepted(false))
			.setOnDismissListener(dialog -> listener.onConsentFormDismissed())
			.show();
	}
}

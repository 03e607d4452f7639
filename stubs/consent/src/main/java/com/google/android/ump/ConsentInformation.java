// Stand-in for Google's User Messaging Platform (consent SDK), which is not served. No Google
// server decides whether consent is needed: it is required until the user has chosen, and the
// choice is kept on the device.
package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
	public static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;

	private final SharedPreferences prefs;

	public ConsentInformation(Context context) {
		prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
	}

	public int getConsentStatus() {
		return prefs.contains("accepted") ? OBTAINED : REQUIRED;
	}

	/** Whether the user accepted data use for ads; false before any choice. */
	public boolean isAccepted() {
		return prefs.getBoolean("accepted", false);
	}

	void setAccepted(boolean accepted) {
		prefs.edit().putBoolean("accepted", accepted).apply();
	}
}

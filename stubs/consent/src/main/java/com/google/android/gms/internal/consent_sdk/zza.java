// Stand-in for Google's User Messaging Platform (consent SDK), which is not served: the app's
// start calls zza.zza(context).zzb(), the SDK's own form of UserMessagingPlatform.getConsentInformation.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.google.android.ump.ConsentInformation;

public final class zza {
	private static zza instance;
	private final Context application;
	private final ConsentInformation consentInformation;

	private zza(Context context) {
		application = context.getApplicationContext();
		consentInformation = new ConsentInformation(application);
	}

	/** One per application (a test run creates a new application for each test). */
	public static synchronized zza zza(Context context) {
		if (instance == null || instance.application != context.getApplicationContext()) instance = new zza(context);
		return instance;
	}

	public ConsentInformation zzb() {
		return consentInformation;
	}
}

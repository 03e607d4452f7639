package de.cyreno.android.common.helper.debug_override;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import de.cyreno.em2016.R;
import de.tv.android.util.AppContextSingleton;

import java.util.Collections;

/**
 * Reads the debug overrides: ad placement ids become test placements and the support address is
 * replaced, but only in a debug build and only while the override preference is set.
 */
public final class DebugOverrideUtil {
	public static final AppContextSingleton<DebugOverrideUtil> singleton =
		new AppContextSingleton<>(DebugOverrideUtil::new);

	@NonNull public final Context context;
	public final boolean debug;

	public DebugOverrideUtil(@NonNull final Context context) {
		this.context = context;
		debug = context.getResources().getBoolean(R.bool.debug);
	}

	public static DebugOverrideUtil getInstance(final Context context) {
		return singleton.getInstance(context);
	}   // getInstance()

	/**
	 * With the override on (for all placements, or for this one), ids containing "preapp" or
	 * "contentinterstitial" become "preapp-android-test" and every other id becomes
	 * "mobile-android-test". Otherwise the id comes back unchanged.
	 */
	public final String getAdPlacementId(final String adPlacementId) {
		if (debug) {
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			boolean override = preferences.getBoolean(context.getString(R.string.prefMediationTagOverride), false);
			// The placement override picks single placements by a part of their id.
			for (final String placement : preferences.getStringSet(context.getString(R.string.prefMediationOverride), Collections.emptySet())) {
				override |= adPlacementId.contains(placement);
			}
			if (override) {
				if (adPlacementId.contains("preapp") || adPlacementId.contains("contentinterstitial")) {
					return "preapp-android-test";
				} else {
					return "mobile-android-test";
				}
			}
		}
		return adPlacementId;
	}   // getAdPlacementId()

	/**
	 * The support address set in the debug overrides, or null (the backend's own address) outside a
	 * debug build or while the override is empty.
	 */
	public final String getSupportTarget() {
		if (debug) {
			final String target = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.prefSupportTargetOverride), null);
			if (target != null && !target.isEmpty()) {
				return target;
			}
		}
		return null;
	}   // getSupportTarget()
}

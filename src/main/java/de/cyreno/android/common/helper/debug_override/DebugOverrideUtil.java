package de.cyreno.android.common.helper.debug_override;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import de.cyreno.em2016.R;
import de.tv.android.util.AppContextSingleton;

/**
 * Swaps ad placement ids for test placements, but only in a debug build and only while the
 * override preference is switched on.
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
	 * With the override on, ids containing "preapp" or "contentinterstitial" become
	 * "preapp-android-test" and every other id becomes "mobile-android-test". Otherwise the id
	 * comes back unchanged.
	 */
	public final String getAdPlacementId(final String adPlacementId) {
		if (debug) {
			final boolean override = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.prefMediationTagOverride), false);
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
}

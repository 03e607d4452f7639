/*
 * Counts app starts and usage days in SharedPreferences, both overall and since the installed
 * version last changed. Each construction records one start and at most one new usage day, then
 * writes the totals back. The getters read the stored values and return -1 for keys never written.
 */
package de.cyreno.android.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import de.cyreno.em2016.R;
import de.tv.android.util.AppContextSingleton;

import org.joda.time.DateTime;

public final class AppStatistics {

	public static final AppContextSingleton<AppStatistics> singleton = new AppContextSingleton<>(AppStatistics::new);

	private static final String PREF_STORE = "StatisticsStore";

	public boolean appVersionChanged;
	public final Context context;
	public final boolean debug;

	public AppStatistics(@NonNull Context context) {
		appVersionChanged = false;
		this.context = context;
		debug = context.getResources().getBoolean(R.bool.debug);
		// usageDays ends up 0 or 1: 1 only when today's midnight is later than the stored one.
		int usageDays = 0, currentAppVersion;
		final SharedPreferences storage = getPreferences();
		SharedPreferences.Editor editor;
		final long now = new DateTime().withTimeAtStartOfDay().getMillis();
		// 0 is the default for a key never written and means no earlier start.
		final long lastStart = storage.getLong("lastAppStartDate", 0);
		// Both values are midnights, so a later one means a new day (23 or 25 hours on a DST change).
		if (lastStart == 0 || now > lastStart) { // if never started before or another day
			editor = storage.edit();
			editor.putLong("lastAppStartDate", now).apply();
			++usageDays;
		}
		// If the package lookup fails, the stored version is reused, so no version change is
		// detected.
		try {
			currentAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			currentAppVersion = storage.getInt("currentAppVersion", 0);
		}
		// On a first run the stored value is 0, so any real version code counts as a change and
		// resets the per-version counters.
		if(currentAppVersion != storage.getInt("currentAppVersion", 0)) {
			appVersionChanged = true;
			editor = storage.edit();
			editor.putInt("currentAppVersion", currentAppVersion).apply();
		}
		editor = storage.edit();
		if(appVersionChanged) {
			// After a version change both per-version counters restart at 1, even if the app was
			// already opened earlier that day.
			editor.putInt("currentAppVersionStarts", 1).putInt("currentAppVersionUsageDays", 1);
		} else {
			// Example: stored values 4 starts and 2 days give 5 and 2 on the same day, or 5 and 3
			// on a new day.
			editor.putInt("currentAppVersionStarts", storage.getInt("currentAppVersionStarts", 0) + 1).putInt("currentAppVersionUsageDays", storage.getInt("currentAppVersionUsageDays", 0) + usageDays);
		}
		// The overall counters keep growing across version changes.
		editor.putInt("currentAppStarts", storage.getInt("currentAppStarts", 0) + 1).putInt("currentUsageDays", storage.getInt("currentUsageDays", 0) + usageDays);
		editor.apply();

		if(debug) {
			// -1 would show only if the key was missing, which the apply above rules out for this
			// process.
			Log.d("AppStatistics", String.format("%d app starts: ", getPreferences().getInt("currentAppStarts", -1)));
			Log.d("AppStatistics", String.format("%d app version starts: ", getCurrentAppVersionStarts()));
			Log.d("AppStatistics", String.format("%d usage days: ", getCurrentUsageDays()));
			Log.d("AppStatistics", String.format("%d version usage days: ", getCurrentVersionUsageDays()));
		}
	}

	public final int getCurrentAppVersionStarts() {
		return getPreferences().getInt("currentAppVersionStarts", -1);
	}

	public final int getCurrentUsageDays() {
		return getPreferences().getInt("currentUsageDays", -1);
	}

	public final int getCurrentVersionUsageDays() {
		return getPreferences().getInt("currentAppVersionUsageDays", -1);
	}

	/**
	 * Looked up by name on each call in private mode, so every getter reads the same store the
	 * constructor wrote.
	 */
	public final SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);
	}
}

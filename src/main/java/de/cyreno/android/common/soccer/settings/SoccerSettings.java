package de.cyreno.android.common.soccer.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.common.user.ActingUser;
import de.tv.android.util.AppContextSingleton;

/**
 * The soccer settings of the app (excluded competitions, my team): the account's settings while
 * the user is logged in, else those of the device.
 */
public final class SoccerSettings {

	public static final AppContextSingleton<SoccerSettings> singleton = new AppContextSingleton<>(SoccerSettings::new);

	@NonNull
	public final SoccerSettingsStoreDecorator store;

	public SoccerSettings(@NonNull final Context context) {
		store = new UserSoccerSettingsStore(ActingUser.getInstance(context),
				new DeviceSoccerSettingsStore(context, new EmptySoccerSettingsStore()));
	}
}

/*
 * Loads the live TV quality settings lazily. When the LiveData becomes active without a non-empty
 * list, it requests the settings from the API and posts the result.
 */
package de.cyreno.android.common.livetv.data;

import android.content.Context;

import androidx.lifecycle.LiveData;

import de.cyreno.android.api.models.QualitySetting;
import de.cyreno.android.common.api.connector.CFApi;
import de.tv.android.util.AppContextSingleton;

import java.util.List;

public final class LiveTvQualitySettings extends LiveData<List<QualitySetting>> {
	public static final AppContextSingleton<LiveTvQualitySettings> singleton = new AppContextSingleton<>(LiveTvQualitySettings::new);

	public final CFApi api;

	public LiveTvQualitySettings(Context context) {
		api = CFApi.Companion.getInstance(context);
	}

	@Override
	public final void onActive() {
		// An empty list counts as not loaded, so each activation requests again until a non-empty
		// result arrives.
		if (getValue() == null || getValue().isEmpty()) {
			api.api.service.getLiveTvQualitySettings()
					.thenAccept(this::postValue);
		}
	}

	@Override
	public void postValue(final List<QualitySetting> value) {
		super.postValue(value);
	}
}

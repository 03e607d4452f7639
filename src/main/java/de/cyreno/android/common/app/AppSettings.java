/*
 * Keeps the current app config in memory and refreshes it from the backend. fetch requests the
 * config and marks that a response arrived. When the result differs from the stored one, fetch
 * replaces it, posts it to configData and sends an UpdatedEvent on the application event bus. get
 * returns the stored config.
 */
package de.cyreno.android.common.app;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import de.cyreno.android.api.models.AppConfig;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.helper.Futures;
import de.tv.android.util.AppContextSingleton;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

public final class AppSettings {

	/** Singleton getter which allows args */
	public static final AppContextSingleton<AppSettings> singleton = new AppContextSingleton<>(AppSettings::new);

	public final CFApi api;
	@NonNull
	public final AtomicReference<AppConfig> settings;
	@NonNull
	public final AtomicBoolean didFetchOnce;
	public final MutableLiveData<AppConfig> configData;
	
	public AppSettings(@NonNull final Context context) {
		this.api = CFApi.Companion.getInstance(context);
		// Starts with a default-constructed config, so get has a value before any fetch completes.
		this.settings = new AtomicReference<>(new AppConfig());
		this.didFetchOnce = new AtomicBoolean(false);
		this.configData = new MutableLiveData<>();
	}

	public static AppSettings getInstance(final Context context) {
		return singleton.getInstance(context);
	}

	@NonNull
	public CompletableFuture<AppConfig> fetch() {
		// The thenApply stages run only when the request succeeds; on failure nothing is stored
		// and the returned future completes exceptionally.
		return api.api.service.getAppConfig()
				.thenApply(Futures.sideEffect(appConfig -> didFetchOnce.set(true)))
				.thenApply(Futures.sideEffect(appConfig -> {
					if (!Objects.equals(get(), appConfig)) {
						Log.d("AppSettings", "updateClientSettings: client settings updated");
						settings.set(appConfig);
						configData.postValue(appConfig);
						BaseApplication.EVENT_BUS.post(new UpdatedEvent());
					}
				}));
	}

	@NonNull
	public AppConfig get() {
		return settings.get();
	}

	/**
	 * Carries no data; subscribers read the new config through get.
	 */
	public static final class UpdatedEvent {}
}

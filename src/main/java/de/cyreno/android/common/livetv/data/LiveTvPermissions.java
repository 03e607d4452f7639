/*
 * Exposes the user's live TV permissions as a map from channel id to permission. Each emission of
 * the combined login and in-app purchase source starts a new API request through switchMap, which
 * drops the LiveData of the previous request. The map therefore follows the latest login or
 * purchase change.
 */
package de.cyreno.android.common.livetv.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.common.data.CompletableFutureLiveData;
import de.cyreno.android.common.helper.live_data.CombiningHashLiveData;
import de.cyreno.android.common.helper.live_data.StateLiveData;
import de.cyreno.android.common.iap.v3.flow.IapProductsSession;

import java.util.Map;

import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class LiveTvPermissions {
	@NonNull
	public final MediatorLiveData<Map<String, LiveTvPermission>> data;

	public LiveTvPermissions(@NonNull StateLiveData<Boolean> loggedIn, @NonNull CyrenoApi api, @NonNull IapProductsSession iapProductsSession) {
		// The reducer keeps only the login flag, and isLoggedIn is not passed to the API; the
		// combination serves only to trigger a refetch.
		data = (MediatorLiveData<Map<String, LiveTvPermission>>) Transformations.switchMap(new CombiningHashLiveData<>(loggedIn, iapProductsSession, (l, p) -> l), isLoggedIn -> new CompletableFutureLiveData<>(
				api.getLiveTvPermissions()
						.thenApply(permissions -> StreamSupport.stream(permissions)
								.collect(Collectors.toMap(LiveTvPermission::getChannelId, Functions.identity())))));
	}
}

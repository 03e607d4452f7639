/*
 * Fetches the full plan list again whenever the login state or the product session changes. The
 * two sources are merged and only the login value is passed on. Each change swaps in a new holder,
 * so results for an older value stop reaching observers.
 */
package de.cyreno.android.common.iap.v3.flow;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.common.helper.live_data.CombiningHashLiveData;
import de.cyreno.android.common.helper.live_data.StateLiveData;

import java.util.Collection;

public final class IapPlans {
    @NonNull
    public final MediatorLiveData<Collection<IapPlan>> data;

    public IapPlans(@NonNull final StateLiveData<Boolean> loginState, @NonNull final CyrenoApi api, @NonNull final IapProductsSession productsSession) {
        data = (MediatorLiveData<Collection<IapPlan>>) Transformations.switchMap(
                new CombiningHashLiveData<>(loginState, productsSession, (a, b) -> a),
                loggedIn -> {
                    final MutableLiveData<Collection<IapPlan>> result = new MutableLiveData<>();

                    // Only a null login value skips the request; false still triggers a fetch. On
                    // a skip the new holder stays unset, which holds back the downstream combine
                    // steps.
                    if (loggedIn != null) {
                        // postValue is used because the request completes asynchronously, possibly
                        // off the main thread.
                        api.getIapPlans().thenAccept(result::postValue);
                    }

                    return result;
                }
        );
    }
}

/*
 * Holds the product catalog as live data and loads it from the API lazily when observed. The value
 * starts as an empty set, so observers never receive null at first. A fetch runs each time it
 * becomes active while still empty.
 */
package de.cyreno.android.common.iap.v3.flow;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.IapProduct;

import java.util.Collection;
import java.util.Collections;

public final class IapProducts extends LiveData<Collection<IapProduct>> {
	@NonNull
	public final CyrenoApi api;

	public IapProducts(@NonNull final CyrenoApi api) {
		this.api = api;
		setValue(Collections.emptySet());
	}

	@Override
	public final void onActive() {

		// Because the initial value is empty, the first activation always fetches. If the API
		// returns no products, the next activation fetches again.
		if (getValue() == null || getValue().isEmpty()) {

			api.getIapProducts()
				.thenAccept(this::postValue);

		}
	}

	@Override
	public void postValue(final Collection<IapProduct> value) {
		super.postValue(value);
	}
}

/*
 * Selector 0 streams a list, selector 1 reads a store product's type from its container, and any
 * other selector streams a general collection.
 */
package de.cyreno.android.common.epg.ui.detail;

import de.cyreno.android.common.iap.v3.StoreProductContainer;

import java.util.Collection;
import java.util.List;

import java8.util.function.Function;
import java8.util.stream.StreamSupport;

public final class StreamOrProductTypeFunction implements Function {

	public final int classId;

	public StreamOrProductTypeFunction (final int classId) {
		this.classId = classId;
	}

	@Override
	public final Object apply (final Object o) {
		switch (classId) {
			// Returns a stream, so no element is visited until the caller adds a terminal
			// operation.
			case 0 : return StreamSupport.stream((List) o);
			case 1 : {
				final StoreProductContainer container = (StoreProductContainer) o;
				return container.product.getProductType();
			}
			default : return StreamSupport.stream((Collection) o);
		}
	}
}

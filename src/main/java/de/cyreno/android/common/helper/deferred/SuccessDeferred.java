package de.cyreno.android.common.helper.deferred;

import org.jdeferred.impl.DeferredObject;

/**
 * A deferred that its owner only ever resolves (it has no failure of its own).
 */
public class SuccessDeferred<D, F, P> extends DeferredObject<D, F, P> {
}

/*
 * Consumer whose behaviour is picked by kind. Kind 0 posts each accepted value into a
 * CompletableFutureLiveData. Any other kind treats the value as an Integer position and scrolls a
 * LinearLayoutManager so that item sits at the start edge with zero offset.
 */
package de.cyreno.android.common.data;

import androidx.recyclerview.widget.LinearLayoutManager;

import java8.util.function.Consumer;

public final class CompletableFutureLiveDataConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public CompletableFutureLiveDataConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // The target's type must match the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((CompletableFutureLiveData) this.target).postValue(obj);
                return;
            default:
                ((LinearLayoutManager) this.target).scrollToPositionWithOffset((Integer) obj, 0);
                return;
        }
    }
}

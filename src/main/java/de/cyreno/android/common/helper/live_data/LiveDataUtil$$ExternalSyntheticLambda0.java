/*
 * Observer that passes each incoming value through the stored function and sets the result on the
 * stored MediatorLiveData, skipping the set when the result equals the current value (two nulls
 * count as equal), so observers never see a repeated value.
 */
package de.cyreno.android.common.helper.live_data;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java8.util.Objects;

public final /* synthetic */ class LiveDataUtil$$ExternalSyntheticLambda0 implements Observer {
    public final /* synthetic */ Function f$0;
    public final /* synthetic */ MediatorLiveData f$1;

    public /* synthetic */ LiveDataUtil$$ExternalSyntheticLambda0(Function function, MediatorLiveData mediatorLiveData) {
        this.f$0 = function;
        this.f$1 = mediatorLiveData;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Object mapped = this.f$0.apply(obj);
        MediatorLiveData mediatorLiveData = this.f$1;
        if (!Objects.equals(mediatorLiveData.getValue(), mapped)) {
            mediatorLiveData.setValue(mapped);
        }
    }
}

/*
 * Acts as one Observer that carries two behaviours, chosen by lambdaId. A value of 0 makes a
 * LiveTvChannels target rebuild its list from the two stored sources, and any other value makes a
 * CombiningLiveData target recompute its value from them. Both sources are read when the observer
 * runs and the value passed to onChanged is ignored, so it does not matter which source changed.
 */
package de.cyreno.android.common.livetv.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import de.cyreno.android.common.helper.live_data.CombiningLiveData;

public final class LiveTvChannels$$ExternalSyntheticLambda0 implements Observer {
    public final int lambdaId;
    public final Object target;
    public final LiveData firstSource;
    public final LiveData secondSource;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object changed) {
        switch (this.lambdaId) {
            case 0:
                ((LiveTvChannels) this.target).combineData(this.firstSource, this.secondSource);
                return;
            default:
                CombiningLiveData combiningLiveData = (CombiningLiveData) this.target;
                int classInit = CombiningLiveData.$r8$clinit;
                combiningLiveData.getClass();
                Object firstValue = this.firstSource.getValue();
                Object secondValue = this.secondSource.getValue();
                // Both current values are read even when one is still null, and the reducer result
                // is set only when skipSetValue returns false for that pair.
                if (!combiningLiveData.skipSetValue(firstValue, secondValue)) {
                    combiningLiveData.setValue(combiningLiveData.reducer.apply(firstValue, secondValue));
                    return;
                }
                return;
        }
    }

    public LiveTvChannels$$ExternalSyntheticLambda0(Object target, LiveData firstSource, LiveData secondSource, int lambdaId) {
        this.lambdaId = lambdaId;
        this.target = target;
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }
}

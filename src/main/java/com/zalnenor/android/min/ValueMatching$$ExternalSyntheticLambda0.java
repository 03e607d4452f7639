package com.zalnenor.android.min;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayAdapter;

import java8.util.function.BiFunction;
import java8.util.function.IntFunction;

/**
 * One object serves three interfaces. classId only affects test, while f$0 must match whichever
 * method is called.
 */
public final /* synthetic */ class ValueMatching$$ExternalSyntheticLambda0 implements Combiner, BiFunction, IntFunction {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ ValueMatching$$ExternalSyntheticLambda0(int n, Object object) {
        this.classId = n;
        this.f$0 = object;
    }

    /**
     * Returns the gameday item at position n of the adapter held in f$0.
     */
    @Override
    public final Object apply(int n) {
        return (CompetitionGamedayAdapter.GamedayItem) ((CompetitionGamedayAdapter)this.f$0).getItem(n);
    }

    @Override
    public final boolean test(Object object) {
        // Id 0 compares enums by identity; every other id is true when the string in f$0 contains
        // the argument.
        switch (this.classId) {
            default: {
                String string = (String)this.f$0;
                return string.contains((String)object);
            }
            case 0: 
        }
        Enum enum_ = (Enum)this.f$0;
        return enum_ == (Enum)object;
    }

    @Override
    public final Object apply(Object object, Object object2) {
        // Stores the broadcast on the adapter and passes the first argument through unchanged.
        DataContentAdapter dataContentAdapter = (DataContentAdapter)this.f$0;
        object = (String)object;
        dataContentAdapter.channelBroadcast = (Broadcast)object2;
        return object;
    }
}

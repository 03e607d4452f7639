/*
 * Bundles three unrelated single-method callbacks around one target object, and the target's
 * runtime type decides which method may be called: accept expects a RunnableWrapper, apply a
 * TrackGroupArray and test a Set. A method whose cast does not match throws ClassCastException.
 * Each method reads only target and its arguments and keeps no other state.
 */
package com.zalnenor.android.min;

import com.google.android.exoplayer2.source.TrackGroupArray;

import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter;
import de.cyreno.android.common.livetv.data.LiveTvChannels;

import java.util.Comparator;
import java.util.Set;

import java8.util.function.IntFunction;
import java8.util.function.Predicate;

public final class ComboFunctional implements PairConsumer, Predicate, IntFunction {

    public final Object target;

    public ComboFunctional(Object obj) {
        target = obj;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        RunnableWrapper wrapper = (RunnableWrapper) target;
        int i = ((Integer) obj).intValue();
        int i2 = ((Integer) obj2).intValue();
        // Both values must be strictly positive; for example (0, 500) does nothing.
        if (i > 0 && i2 > 0) {
            wrapper.run();
        }
    }

    @Override
    public final Object apply(int i) {
        return ((TrackGroupArray) target).trackGroups[i];
    }

    @Override
    public final boolean test(Object obj) {
        Set set = (Set) target;
        LiveTvChannels.LiveTvChannel channel = (LiveTvChannels.LiveTvChannel) obj;
        Comparator<IapProductPlanAdapter.IapItem> comparator = IapProductPlanAdapter.BASE_COMPARATOR;
        return set.contains(channel.channel.getId());
    }
}

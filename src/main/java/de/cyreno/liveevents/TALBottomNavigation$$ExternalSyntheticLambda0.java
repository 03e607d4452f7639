/*
 * Predicate and BiFunction whose behaviour is chosen by classId. apply ignores its first argument
 * and returns the second as an Integer. test accepts non-empty strings for id 0; for any other id
 * it is true only when the channel's permission reports getFreetier() as false.
 */
package de.cyreno.liveevents;

import android.text.TextUtils;

import de.cyreno.android.common.livetv.data.LiveTvChannels;

import java8.util.function.BiFunction;
import java8.util.function.Predicate;

public final class TALBottomNavigation$$ExternalSyntheticLambda0 implements Predicate, BiFunction {
    public final int classId;

    public TALBottomNavigation$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object apply(Object first, Object second) {
        return (Integer) second;
    }

    @Override
    public final boolean test(Object input) {
        boolean isEmpty;
        switch (this.classId) {
            case 0:
                isEmpty = TextUtils.isEmpty((String) input);
                break;
            default:
                LiveTvChannels.LiveTvChannel liveTvChannel = (LiveTvChannels.LiveTvChannel) input;
                isEmpty = liveTvChannel.permission.getFreetier();
                break;
        }
        return !isEmpty;
    }
}

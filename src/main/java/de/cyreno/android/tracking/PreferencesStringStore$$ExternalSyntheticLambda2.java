/*
 * Function whose $r8$classId selects one of three reads: an entry's String value, a wrapper's
 * broadcast, or a gameday item's date.
 */
package de.cyreno.android.tracking;

import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayAdapter;

import java.util.Map;

import java8.util.function.Function;

public final class PreferencesStringStore$$ExternalSyntheticLambda2 implements Function {
    public final int $r8$classId;

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // A non-String value throws ClassCastException, so entries must be filtered to
                // String values first, as the event batch read does.
                return (String) ((Map.Entry) obj).getValue();
            case 1:
                return ((BroadcastTipps.Wrapper) obj).getBroadcast();
            default:
                return ((CompetitionGamedayAdapter.GamedayItem) obj).date;
        }
    }

    public PreferencesStringStore$$ExternalSyntheticLambda2(int i) {
        this.$r8$classId = i;
    }
}

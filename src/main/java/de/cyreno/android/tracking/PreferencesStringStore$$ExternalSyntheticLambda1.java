/*
 * Function whose $r8$classId chooses between taking a Map.Entry's String key and filtering a
 * collection into a new list.
 */
package de.cyreno.android.tracking;

import com.zalnenor.android.min.r$$ExternalSyntheticLambda2;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class PreferencesStringStore$$ExternalSyntheticLambda1 implements Function {
    public final int $r8$classId;

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // A non-String key throws ClassCastException; SharedPreferences keys are always
                // Strings, so event entries pass.
                return (String) ((Map.Entry) obj).getKey();
            default:
                // Any id other than 0 streams the collection through the
                // r$$ExternalSyntheticLambda2 predicate and collects the kept items, in order,
                // into a list.
                return (List) StreamSupport.stream((Collection) obj).filter(new r$$ExternalSyntheticLambda2()).collect(Collectors.toList());
        }
    }

    public PreferencesStringStore$$ExternalSyntheticLambda1(int i) {
        this.$r8$classId = i;
    }
}

/*
 * Groups three unrelated callbacks that share no state: a lookup from small integers to standard
 * Java system property names, a BiFunction that rebuilds EPG search results around a replacement
 * list, and a predicate over tracking entries.
 */
package com.zalnenor.android.min;

import de.cyreno.android.common.epg.data.EpgSearchResultsProvider;

import java.util.List;

import java8.util.function.BiFunction;

public final class EpgSearchResultsCombiner implements Combiner, BiFunction {

    /**
     * Valid inputs are 1 to 28; for example, 20 gives "os.name" and 28 gives "user.dir". Zero,
     * negative values and anything above 28 reach throw null, which raises a NullPointerException.
     */
    public static String getSystemPropertyKey(int i) {
        switch (i) {
            case 1:
                return "java.version";
            case 2:
                return "java.vendor";
            case 3:
                return "java.vendor.url";
            case 4:
                return "java.home";
            case 5:
                return "java.vm.specification.version";
            case 6:
                return "java.vm.specification.vendor";
            case 7:
                return "java.vm.specification.name";
            case 8:
                return "java.vm.version";
            case 9:
                return "java.vm.vendor";
            case 10:
                return "java.vm.name";
            case 11:
                return "java.specification.version";
            case 12:
                return "java.specification.vendor";
            case 13:
                return "java.specification.name";
            case 14:
                return "java.class.version";
            case 15:
                return "java.class.path";
            case 16:
                return "java.library.path";
            case 17:
                return "java.io.tmpdir";
            case 18:
                return "java.compiler";
            case 19:
                return "java.ext.dirs";
            case 20:
                return "os.name";
            case 21:
                return "os.arch";
            case 22:
                return "os.version";
            case 23:
                return "file.separator";
            case 24:
                return "path.separator";
            case 25:
                return "line.separator";
            case 26:
                return "user.name";
            case 27:
                return "user.home";
            case 28:
                return "user.dir";
            default:
                throw null;
        }
    }

    @Override
    public Object apply(Object first, Object second) {
        // Parent items, channels and broadcasts are carried over from the first argument, and only
        // the third constructor argument comes from the second argument; a new SearchResults is
        // returned and the first argument is not written to.
        EpgSearchResultsProvider.SearchResults values = (EpgSearchResultsProvider.SearchResults) first;
        List list = (List) second;
        int viewType = EpgSearchResultsProvider.VIEW_TYPE_SHOW;
        return new EpgSearchResultsProvider.SearchResults(values.getParentItems(), values.getChannels(), list, values.getBroadcasts());
    }

    @Override
    public boolean test(Object value) {
        // Accepts only entries whose event type is verificationNotExecuted; a value that is not a
        // TrackingEntry fails the cast with a ClassCastException.
        return ((TrackingEntry) value).getEventType() == TrackingEvent.verificationNotExecuted;
    }
}

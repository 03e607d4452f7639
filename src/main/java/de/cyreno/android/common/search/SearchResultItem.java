package de.cyreno.android.common.search;

import java.util.Comparator;

/**
 * One row of the search results: a section header or a result of a provider.
 */
public abstract class SearchResultItem {

    /** Rows are shown by their running order. */
    public static final Comparator<SearchResultItem> COMPARATOR =
            (item1, item2) -> Integer.compare(item1.getOrd(), item2.getOrd());

    /** Stable id of the row. */
    public abstract int getId();

    /** Running order of the row in the results. */
    public abstract int getOrd();
}

/*
 * A section header row of the search results, holding its title and its sort position.
 */
package de.cyreno.android.common.search;

import androidx.annotation.NonNull;

/**
 * The title row of a section of the search results.
 */
public final class SearchResultItemHeader extends SearchResultItem {
    @NonNull public final String title;
    public final int ord;

    public SearchResultItemHeader(@NonNull String title, int ord) {
        this.title = title;
        this.ord = ord;
    }

    @Override
    public int getId() {
        // Depends only on the title, so two headers with the same title get the same id whatever
        // their ord.
        return (SearchResultItemHeader.class.getSimpleName() + title).hashCode();
    }

    @Override
    public int getOrd() {
        return ord;
    }
}

package de.cyreno.android.common.search;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import java8.util.concurrent.CompletableFuture;

/**
 * Supplies the results of a search and the rows that show them; it follows the lifecycle of the
 * results screen.
 */
public interface SearchResultsProvider extends DefaultLifecycleObserver {

    /** View type of the item's row, -1 when this provider doesn't show it. */
    int getItemViewType(@NonNull SearchResultItem item);

    @NonNull
    CompletableFuture<List<SearchResultItem>> getQueryResults(@NonNull String query);

    /** Binds the item; false when this provider doesn't show it. */
    boolean onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull SearchResultItem item);

    /** A holder for the view type; null when this provider doesn't show it. */
    @Nullable
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
}

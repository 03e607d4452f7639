/*
 * Shows search results for one query string in a RecyclerView, taking the query from saved
 * instance state or else from the launching intent's SearchManager.QUERY extra. onCreate wires the
 * data-binding layout, the search view and the list, then submitQuery asks the application's
 * SearchResultsProvider for results and fills the adapter's sorted list back on the UI thread. The
 * loading flag and the empty view are shared by these steps and flip at each query's start and
 * completion. ProviderResultsAdapter lets the provider claim view types, holder creation and
 * binding per item, falling back to the base adapter otherwise.
 */
package de.cyreno.android.common.search;

import android.app.SearchManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.tv.android.util.DimensionsKt;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.ferfalk.simplesearchview.SimpleSearchViewListener;

import de.cyreno.android.common.app.BaseActivity;
import de.cyreno.android.common.app.BaseApplication;
import de.cyreno.android.common.databinding.SearchResultsBinding;
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration;
import de.cyreno.em2016.R;

public class SearchResultActivity extends BaseActivity {

    public SearchViewDelegate searchViewDelegate;
    public TextView empty;
    public ProviderResultsAdapter resultsAdapter;

    private static final String INSTANCE_STATE_QUERY = "query";

    /**
     * Updated by submitQuery so that onSaveInstanceState stores the last submitted text.
     */
    public String query;

    /**
     * Passed to the binding through setLoading, so each set() call updates the layout; it must
     * exist before the binding is set up.
     */
    public ObservableBoolean loading;

    public SearchResultsProvider resultsProvider;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so after recreation the last submitted query comes
        // back rather than the launch one; if neither holds a query, it stays null.
        if (savedInstanceState != null) {
            query = savedInstanceState.getString(INSTANCE_STATE_QUERY);
        }
        if (query == null) {
            query = getIntent().getStringExtra(SearchManager.QUERY);
        }

        loading = new ObservableBoolean(false);

        searchViewDelegate = new SearchViewDelegate(this);
        final SearchResultsBinding searchResultsBinding = DataBindingUtil.setContentView(this, R.layout.search_results);
        searchResultsBinding.setLoading(loading);
        empty = searchResultsBinding.empty;
        final SimpleSearchView simpleSearchView = findViewById(R.id.searchView);

        resultsAdapter = new ProviderResultsAdapter();

        resultsProvider = ((BaseApplication) getApplication()).getSearchResultsProvider();
        // The cast requires the application's provider to be a SearchResultsProviderDecorator, or
        // onCreate fails with ClassCastException; as an observer it follows this activity's
        // lifecycle.
        getLifecycle().addObserver((SearchResultsProviderDecorator) resultsProvider);
        simpleSearchView.showSearch(false);
        simpleSearchView.setQuery(query);
        simpleSearchView.setOnSearchViewListener(new SimpleSearchViewListener() {
        });
        simpleSearchView.setOnQueryTextListener(searchViewDelegate);
        searchViewDelegate.searchView = simpleSearchView;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        final RecyclerView recyclerView = searchResultsBinding.list;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(LinearLayoutManager.VERTICAL, DimensionsKt.getPx(8)));
        recyclerView.setAdapter(resultsAdapter);

        // Starts the first search with the restored or launched query once the list, adapter and
        // views are ready.
        runOnUiThread(() -> submitQuery(query));
    }

    /**
     * Clears the list and shows loading before results arrive; when the future fails, loading is
     * reset and the empty state is shown.
     */
    private void submitQuery(final String query) {
        resultsAdapter.items.clear();
        loading.set(true);
        empty.setVisibility(View.GONE);
        this.query = query;
        // The completion callback may run on whichever thread finishes the future, so every list
        // and view change is posted back with runOnUiThread.
        resultsProvider.getQueryResults(query).whenComplete((results, throwable) -> {
            if (throwable == null)
                runOnUiThread(() -> {
                    // Clearing before addAll replaces the list instead of appending, and the
                    // sorted list places the new items by SearchResultItem.COMPARATOR.
                    resultsAdapter.items.clear();
                    resultsAdapter.items.addAll(results);
                    loading.set(false);
                    empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                });
            else
                runOnUiThread(() -> {
                    loading.set(false);
                    empty.setVisibility(View.VISIBLE);
                });
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INSTANCE_STATE_QUERY, query);
    }

    public final class ProviderResultsAdapter extends SearchResultsAdapter {
        @Override
        public int getItemViewType(int position) {
            // A provider view type of -1 means the provider does not handle this item, so the base
            // adapter's type is used.
            int viewType = resultsProvider.getItemViewType(items.get(position));
            return (viewType == -1) ? super.getItemViewType(position) : viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The provider returns true when it has bound the holder itself; otherwise the base
            // adapter binds it.
            if (!resultsProvider.onBindViewHolder(holder, items.get(position))) {
                super.onBindViewHolder(holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A null holder from the provider hands creation to the base adapter, which inflates
            // the header layout for type 0.
            RecyclerView.ViewHolder holder = resultsProvider.onCreateViewHolder(parent, viewType);
            return (holder != null) ? holder : super.onCreateViewHolder(parent, viewType);
        }
    }
}

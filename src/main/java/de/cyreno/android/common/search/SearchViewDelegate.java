package de.cyreno.android.common.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ferfalk.simplesearchview.SimpleSearchView;

/**
 * Runs the search typed into a screen's search view: a query opens the results screen for it.
 */
public final class SearchViewDelegate implements SimpleSearchView.OnQueryTextListener {
    @NonNull public final Activity activity;
    public SimpleSearchView searchView;

    public SearchViewDelegate(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * A blank query is ignored and the search view stays open. A results screen is replaced by the
     * one for the new query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query == null || TextUtils.isEmpty(query.trim())) {
            return true;
        }
        activity.startActivity(new Intent(activity, SearchResultActivity.class)
                .putExtra(SearchManager.QUERY, query.trim()));
        if (activity instanceof SearchResultActivity) {
            activity.finish();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}

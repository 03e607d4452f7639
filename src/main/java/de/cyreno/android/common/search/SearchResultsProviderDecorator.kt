/*
 * Forwards each SearchResultsProvider call to the next provider in a chain, and subclasses
 * override the calls they handle. Without next it answers -1, an empty completed list, false and
 * null.
 */
package de.cyreno.android.common.search

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java8.util.concurrent.CompletableFuture

open class SearchResultsProviderDecorator : SearchResultsProvider {

    companion object {
        /**
         * One counter shared by all instances and exposed to Java as a static field; it starts at
         * 1.
         */
        @JvmField
        var viewTypeCounter: Int = 1
    }

    var next: SearchResultsProvider? = null

    override fun getItemViewType(item: SearchResultItem): Int {
        return next?.getItemViewType(item) ?: -1
    }

    override fun getQueryResults(query: String): CompletableFuture<List<SearchResultItem>> {
        return next?.getQueryResults(query) ?: CompletableFuture.completedFuture(mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: SearchResultItem): Boolean {
        return next?.onBindViewHolder(holder, item) ?: false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return next?.onCreateViewHolder(parent, viewType)
    }
}

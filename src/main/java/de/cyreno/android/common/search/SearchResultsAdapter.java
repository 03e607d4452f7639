/*
 * Backs a RecyclerView with a SortedList of SearchResultItem ordered by
 * SearchResultItem.COMPARATOR, forwarding the list's change callbacks as range notifications so
 * the view applies insertions, removals, moves and changes. Items that are SearchResultItemHeader
 * use view type 0 and are shown as one inflated TextView holding their title, and stable ids come
 * from each item's getId.
 */
package de.cyreno.android.common.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import de.cyreno.em2016.R;

public class SearchResultsAdapter extends RecyclerView.Adapter {

    public SearchResultsAdapter() {
        super();
        // Stable ids let RecyclerView track items across SortedList updates; getItemId returns
        // each item's getId, so ids are expected to be distinct.
        setHasStableIds(true);
    }

    public final SortedList<SearchResultItem> items = new SortedList<>(SearchResultItem.class, new SortedList.Callback<SearchResultItem>() {
        @Override
        public int compare(SearchResultItem o1, SearchResultItem o2) {
            return SearchResultItem.COMPARATOR.compare(o1, o2);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public boolean areContentsTheSame(SearchResultItem oldItem, SearchResultItem newItem) {
            // Always false, so any item matched to an old one by id is reported through onChanged
            // and rebound.
            return false;
        }

        @Override
        public boolean areItemsTheSame(SearchResultItem item1, SearchResultItem item2) {
            // Identity is by id alone: two items with the same id count as one entry, and adding
            // the second updates the first instead of inserting.
            return item1.getId() == item2.getId();
        }
    });

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SearchResultItemHeader) {
            return 0; // header
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                final TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_header, parent, false);
                return new HeaderViewHolder(textView);
            default:
                // Only type 0 gets a holder here; other types depend on a subclass supplying one.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds headers only, setting the TextView to the header's title; other types are left to
        // subclasses.
        switch (getItemViewType(position)) {
            case 0:
                ((HeaderViewHolder) holder).title.setText(((SearchResultItemHeader) items.get(position)).title);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView;
        }
    }
}

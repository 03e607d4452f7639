/*
 * Shows a page of trivia entries: open packs an optional show and a copy of the entries into the
 * intent and navigates to it, onCreate reads the entries back, and displayData appends one item
 * per entry after the base's title item. Each item is drawn by ItemHolder from the trivia layout.
 */
package de.cyreno.android.common.epg.ui.detail.sub_pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.IntentCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.NewsEntry;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.EpgDetailTriviaItemBinding;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all trivia entries of a show, as the detail page's trivia preview opens it.
 */
public class EpgTriviaActivity extends EpgSubPageActivity {

    /**
     * Never null after onCreate; empty when the intent carries no entries.
     */
    public ArrayList<NewsEntry> trivia;

    public static void open(Context context, Show show, List<NewsEntry> trivia) {
        final Intent intent = new Intent(context, EpgTriviaActivity.class);
        // The show is optional; without it no show extra is set.
        if (show != null) {
            intent.putExtra("show", show);
        }
        // Copied into an ArrayList, as the extra requires; trivia must not be null, or the copy
        // throws.
        intent.putParcelableArrayListExtra("trivia", new ArrayList<>(trivia));
        NavigationKt.navigate(context, new IntentNavigationTarget(intent));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Read before super.onCreate, so the field is set before the base's creation runs; a
        // missing extra becomes an empty list.
        trivia = IntentCompat.getParcelableArrayListExtra(getIntent(), "trivia", NewsEntry.class);
        if (trivia == null) {
            trivia = new ArrayList<>();
        }
        super.onCreate(bundle);
    }

    @Override
    public final void displayData() {
        // The base puts the title item at 0; the entries follow it.
        super.displayData();
        // The size before appending is the first inserted position: with only the title present
        // and three entries, positions 1 to 3 are announced.
        final int size = adapter.items.size();
        for (NewsEntry entry : trivia) {
            adapter.items.add(new Item(entry));
        }
        adapter.notifyItemRangeInserted(size, trivia.size());
    }

    @Override
    public final RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    @Override
    public final String getPageTitle() {
        return getString(R.string.title_trivia);
    }

    public static final class Item implements RecyclerViewItem {
        public final NewsEntry entry;

        public Item(NewsEntry entry) {
            this.entry = entry;
        }

        @Override
        public int getViewType() {
            return R.id.view_type_epg_trivia_item;
        }

        @Override
        public ViewHolderFactory getViewHolderFactory() {
            // The factory builds an ItemHolder from the parent view group.
            return ItemHolder::new;
        }
    }

    public static final class ItemHolder extends BindingBaseViewHolder {
        public ItemHolder(ViewGroup parent) {
            super(parent, R.layout.epg_detail_trivia_item);
        }

        /**
         * The item must be a trivia Item, and the binding comes from the trivia layout inflated in
         * ItemHolder's constructor.
         */
        @Override
        public void applyBinding(ViewDataBinding binding, RecyclerViewItem item) {
            ((EpgDetailTriviaItemBinding) binding).setTrivia(((Item) item).entry);
        }
    }
}

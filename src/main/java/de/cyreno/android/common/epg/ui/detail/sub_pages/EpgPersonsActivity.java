/*
 * Lists the persons passed in the intent, one row each, under the shared title row. Tablets show
 * them as a three-column grid and other devices as a vertical list. The dataType extra picks the
 * page title: 0 for actors, 1 for participants and an empty string for any other value. Each
 * person row binds the person and an EpgUtils instance through data binding.
 */
package de.cyreno.android.common.epg.ui.detail.sub_pages;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.IntentCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.Persons;
import de.cyreno.android.common.databinding.EpgActorItemBinding;
import de.cyreno.android.common.epg.ui.EpgUtils;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.ArrayList;

public class EpgPersonsActivity extends EpgSubPageActivity {

    public int dataType;
    public ArrayList<Persons.Person> persons;
    public EpgUtils epgUtils;

    @Override
    public final void displayData() {
        // The base call clears the list and inserts the title row at index 0, so person rows are
        // appended after it; with 4 persons the old size is 1 and positions 1 to 4 are announced
        // as inserted.
        super.displayData();
        ArrayList<Item> items = new ArrayList<>();
        for (Persons.Person actor : persons) {
            items.add(new Item(actor));
        }
        int size = adapter.items.size();
        adapter.items.addAll(items);
        adapter.notifyItemRangeInserted(size, items.size());
    }

    @Override
    public final RecyclerView.LayoutManager getLayoutManager() {
        if (tablet) {
            return new GridLayoutManager(this, 3);
        }
        // Orientation 1 is vertical, and false keeps the layout from being reversed.
        return new LinearLayoutManager(this, 1, false);
    }

    @Override
    public final String getPageTitle() {
        switch (dataType) {
            case 0:
                return getString(R.string.title_actors);
            case 1:
                return getString(R.string.title_participants);
            default:
                return "";
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Both extras are read before super.onCreate so they are already set when the base class
        // setup runs; a missing dataType defaults to 0.
        dataType = getIntent().getIntExtra("dataType", 0);
        persons = IntentCompat.getParcelableArrayListExtra(getIntent(), "persons", Persons.Person.class);
        super.onCreate(bundle);
        // Created after super.onCreate; it is only read when a person row is bound.
        epgUtils = new EpgUtils(this);
    }

    public final class Item implements RecyclerViewItem {
        public final Persons.Person person;

        public Item(Persons.Person person) {
            this.person = person;
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_epg_actor_item;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            // Inside this class the simple name resolves to its own ItemHolderFactory, not the
            // title factory of the base class, so person rows inflate epg_actor_item.
            return new ItemHolderFactory();
        }
    }

    public final class ItemHolderFactory implements ViewHolderFactory {
        @Override
        public final BaseViewHolder createViewHolder(ViewGroup viewGroup) {
            return new ItemHolder(viewGroup);
        }
    }

    public final class ItemHolder extends BindingBaseViewHolder {
        public ItemHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.epg_actor_item);
        }

        @Override
        public final void applyBinding(ViewDataBinding viewDataBinding, RecyclerViewItem recyclerViewItem) {
            EpgActorItemBinding binding = (EpgActorItemBinding) viewDataBinding;
            binding.setPerson(((Item) recyclerViewItem).person);
            binding.setUtils(epgUtils);
        }
    }
}

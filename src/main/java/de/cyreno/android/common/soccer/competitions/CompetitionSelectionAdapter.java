/*
 * Backs a list of soccer competitions with checkable rows, keeping which ones are chosen in a
 * SparseBooleanArray keyed by competition id, where a missing key counts as unselected. Binding
 * reads that array and wires each row's check and long-press listeners back into it. A long press
 * selects every competition, and an uncheck is only accepted while some other competition stays
 * selected. After an accepted uncheck, optimizeSelection rewrites the state of all other rows and
 * rebinds the whole list.
 */
package de.cyreno.android.common.soccer.competitions;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.databinding.SoccerCompetitionFilterItemBinding;
import de.cyreno.android.common.ui.util.view_holder.BoundViewHolder;
import de.cyreno.em2016.R;

import java.util.Collections;
import java.util.List;

import java8.util.stream.StreamSupport;

public final class CompetitionSelectionAdapter extends RecyclerView.Adapter {
    /**
     * Both fields are replaced from outside, as CompetitionSelectionView does, and are read again
     * on each count or bind, so a change needs a notifyDataSetChanged to show.
     */
    public List<SoccerCompetition> competitions = Collections.emptyList();
    public SparseBooleanArray selection = new SparseBooleanArray();

    {
        // Stable ids come from getItemId, so competition ids must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return competitions.size();
    }

    @Override
    public long getItemId(final int position) {
        return competitions.get(position).getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new BoundViewHolder<SoccerCompetitionFilterItemBinding>(parent, R.layout.soccer_competition_filter_item);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates BoundViewHolder instances
        // for this single view type.
        final BoundViewHolder<SoccerCompetitionFilterItemBinding> blockViewHolder = (BoundViewHolder<SoccerCompetitionFilterItemBinding>) holder;

        final SoccerCompetition competition = competitions.get(position);
        final boolean selected = selection.get(competition.getId(), false);

        final SoccerCompetitionFilterItemBinding binding = blockViewHolder.binding;
        binding.setCompetition(competition);
        binding.setSelected(selected);
        // The listener closes over this position's competition and binding, so a recycled holder
        // gets fresh listeners on each bind.
        binding.setOnSelectionListener(checked -> onCheckChanged(competition, binding, checked));
        binding.setOnLongClickListener(view -> selectAll());
    }

    /** A long press selects every competition. */
    private boolean selectAll() {
        // Every id is set to true, then the full rebind shows all rows checked; returning true
        // consumes the long press.
        StreamSupport.stream(competitions).forEach(c -> selection.put(c.getId(), true));
        notifyDataSetChanged();
        return true;
    }

    private void onCheckChanged(final SoccerCompetition competition, final SoccerCompetitionFilterItemBinding item, final boolean checked) {
        // Check whether one item is requested to be selected or requested to be unselected
        if(checked) {
            selection.put(competition.getId(), true);
        } else {
            // If it is requested to unselect the item we only allow this if there are other selected items
            final boolean allowed = StreamSupport.stream(competitions)
                    .filter(new OtherCompetitionPredicate(competition))
                    .map(c -> selection.get(c.getId(), false))
                    .reduce(false, new OrBinaryOperator());

            // The reduce ORs the selection of every other competition, starting from false, so
            // with a single competition, or with no other one selected, the uncheck is refused and
            // setSelected(true) puts the row back to checked in its binding.
            if(allowed) {
                selection.put(competition.getId(), false);
                optimizeSelection(competition, false);
            } else {
                // We must not allow this item to be unselected
                item.setSelected(true);
            }
        }
    }

    /**
     * Called only with removeMode false after an accepted uncheck, when at least one other
     * competition is still selected, so resetCheck comes out true. Example: with A, B and C where
     * A and B are selected, unchecking A stores false for A, and SelectionConsumer then sets B and
     * C to true.
     */
    private void optimizeSelection(final SoccerCompetition changedCompetition, final boolean removeMode) {
        // If only one competition remains selected after selecting/deselecting this will be de/-selected for all other competitions
        final boolean resetCheck = removeMode != StreamSupport.stream(competitions)
                .filter(c -> selection.get(c.getId()))
                .anyMatch(new OtherCompetitionPredicate(changedCompetition));

        StreamSupport.stream(competitions)
                .filter(c -> !changedCompetition.equals(c)) // skip changed item
                .forEach(new SelectionConsumer(this, resetCheck, changedCompetition));
        notifyDataSetChanged();
    }

}

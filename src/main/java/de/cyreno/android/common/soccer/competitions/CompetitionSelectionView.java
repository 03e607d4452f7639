/*
 * A vertical RecyclerView that owns a CompetitionSelectionAdapter and feeds it competitions
 * together with their initial checked state. setCompetitions fills the adapter's list and
 * selection, the adapter changes the selection as rows are toggled, and getSelection reads the
 * result back as a set of ids.
 */
package de.cyreno.android.common.soccer.competitions;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java8.lang.Integers;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * View that can be used to choose which soccer competitions are shown.
 */
public class CompetitionSelectionView extends RecyclerView {
    public CompetitionSelectionAdapter adapter;

    public CompetitionSelectionView(final Context context) {
        super(context);
        init();
    }

    public CompetitionSelectionView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompetitionSelectionView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Only ids mapped to true are returned; an unchecked competition can still have a key holding
     * false, and those are skipped. A new set is built on each call, so changing it does not touch
     * the adapter.
     */
    public Set<Integer> getSelection() {
        final HashSet<Integer> selectedIds = new HashSet<>();
        for (int i = 0; i < adapter.selection.size(); i++) {
            if (adapter.selection.valueAt(i)) {
                selectedIds.add(adapter.selection.keyAt(i));
            }
        }
        return selectedIds;
    }

    /**
     * Every constructor calls this, so adapter is non-null once construction ends; calling it
     * again would swap in a new adapter and drop the current selection.
     */
    public final void init() {
        adapter = new CompetitionSelectionAdapter();

        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        addItemDecoration(new SpacingDecoration(RecyclerView.VERTICAL, DimensionsKt.getPx(1)));

        setAdapter(adapter);
    }

    public void setCompetitions(final Map<SoccerCompetition, Boolean> competitions) {
        // Competitions are shown ordered by their position
        adapter.competitions = StreamSupport.stream(competitions.keySet())
                .sorted((c1, c2) -> Integers.compare(c1.getPosition(), c2.getPosition()))
                .collect(Collectors.toList());
        // A fresh array replaces the old one, so ids of competitions no longer shown do not
        // linger; only entries mapped to true are added, and false ones stay absent, which reads
        // as unselected.
        adapter.selection = new SparseBooleanArray(adapter.competitions.size());
        StreamSupport.stream(competitions.entrySet()).filter(Map.Entry::getValue)
                .map(Map.Entry::getKey)
                .forEach(competition -> adapter.selection.put(competition.getId(), true));
        adapter.notifyDataSetChanged();
    }

}

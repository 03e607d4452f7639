/*
 * Writes one value into the adapter's shared selection array for each competition it is given,
 * with the chosen competition getting the opposite value.
 */
package de.cyreno.android.common.soccer.competitions;

import de.cyreno.android.api.models.SoccerCompetition;

import java8.util.function.Consumer;

/**
 * Consumer to set the selection state for a given competition.
 */
class SelectionConsumer implements Consumer<SoccerCompetition> {
    private final CompetitionSelectionAdapter adapter;
    private final boolean selected;
    private final SoccerCompetition competition;

    SelectionConsumer(final CompetitionSelectionAdapter adapter, final boolean selected, final SoccerCompetition competition) {
        this.adapter = adapter;
        this.selected = selected;
        this.competition = competition;
    }

    @Override
    public void accept(final SoccerCompetition c) {
        // The != acts as XOR: with selected true, another competition gets true and the chosen one
        // false. The adapter filters the chosen one out first, so each visited id gets selected as
        // is.
        this.adapter.selection.put(c.getId(), selected != c.equals(competition));
    }
}

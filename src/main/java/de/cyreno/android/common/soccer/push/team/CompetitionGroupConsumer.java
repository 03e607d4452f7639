/*
 * Expands one competition-to-teams entry into adapter rows: a header item for the competition,
 * followed by one team item for each team that belongs to it. Each team row holds the adapter's
 * checked-state observable for its team id, so any change to that state shows in every row bound
 * to it.
 */
package de.cyreno.android.common.soccer.push.team;

import androidx.databinding.ObservableBoolean;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;

import java8.util.Maps;
import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import java.util.Map;
import java.util.Set;

/**
 * Adds the header item of a competition and one item for each of its teams.
 */
public final class CompetitionGroupConsumer implements Consumer<Map.Entry<SoccerCompetition, Set<SoccerCompetitionTeam>>> {

    private final SoccerTeamPushOverviewFragmentAdapter adapter;


    public CompetitionGroupConsumer(SoccerTeamPushOverviewFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Map.Entry<SoccerCompetition, Set<SoccerCompetitionTeam>> group) {

        SoccerCompetition competition = group.getKey();

        this.adapter.addItem(this.adapter.new CompetitionItem(competition));

        // A team whose competition id differs from the entry's competition is dropped, so it never
        // shows up under the wrong header.
        this.adapter.addItems(StreamSupport.stream(group.getValue())
                .filter(team -> team.getCompetitionId() == competition.getId())
                .map(team -> {
                    // An existing state is reused, so a team that is already checked stays
                    // checked; a new id starts unchecked.
                    ObservableBoolean isChecked = Maps.computeIfAbsent(this.adapter.checkedState, team.getId(), k -> new ObservableBoolean(false));

                    return this.adapter.new TeamItem(competition, team, isChecked);
                }).collect(Collectors.toSet())
        );

    }

}

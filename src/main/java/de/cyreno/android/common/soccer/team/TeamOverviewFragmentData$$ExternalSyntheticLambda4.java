/*
 * A Function whose apply chooses its work by classId: 0 narrows a collection of
 * competition-to-teams maps to those holding a team that passes a TeamNewsSelector built with 3
 * and the target fragment, then merges them into one map; any other id wraps a
 * SoccerCompetitionTeam in a TeamItem of the target CompetitionTableAdapter.
 */
package de.cyreno.android.common.soccer.team;

import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.common.soccer.competitions.CompetitionTableAdapter;
import de.cyreno.android.common.soccer.news.TeamNewsSelector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.StreamSupport;

public final class TeamOverviewFragmentData$$ExternalSyntheticLambda4 implements Function {
    public final int classId;
    public final Object target;

    public TeamOverviewFragmentData$$ExternalSyntheticLambda4(int i, Object target) {
        this.classId = i;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        int i = this.classId;
        Object target = this.target;
        switch (i) {
            case 0:
                final TeamOverviewFragmentData teamOverviewFragmentData = (TeamOverviewFragmentData) target;
                // keep only the tables that contain the team, merged into one map
                return (Map) StreamSupport.stream((Collection) input).filter(map ->
                        StreamSupport.stream(((Map) map).values()).flatMap(teams -> StreamSupport.stream((Collection) teams)).filter(new TeamNewsSelector(3, teamOverviewFragmentData)).findFirst().isPresent()
                ).reduce(new HashMap(), (merged, map) -> {
                    ((Map) merged).putAll((Map) map);
                    // The accumulator is the single HashMap given as identity, so every kept map
                    // is poured into it; on equal keys the later map's value wins, and an empty or
                    // fully filtered input yields that same empty HashMap.
                    return merged;
                });
            default:
                CompetitionTableAdapter competitionTableAdapter = (CompetitionTableAdapter) target;
                return competitionTableAdapter.new TeamItem((SoccerCompetitionTeam) input);
        }
    }
}

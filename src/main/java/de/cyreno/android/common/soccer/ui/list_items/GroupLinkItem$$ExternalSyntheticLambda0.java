/*
 * Matches a competition team against one soccer team by turning its numeric team id into a string
 * and comparing it with the soccer team's id, so 42 matches "42".
 */
package de.cyreno.android.common.soccer.ui.list_items;

import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerTeam;

import java8.util.function.Predicate;

public final class GroupLinkItem$$ExternalSyntheticLambda0 implements Predicate {
    public final SoccerTeam team;

    public GroupLinkItem$$ExternalSyntheticLambda0(SoccerTeam soccerTeam) {
        this.team = soccerTeam;
    }

    @Override // java8.util.function.Predicate
    public final boolean test(Object competitionTeam) {
        // An argument that is not a SoccerCompetitionTeam throws ClassCastException.
        return String.valueOf(((SoccerCompetitionTeam) competitionTeam).getTeamId()).equals(this.team.getId());
    }
}

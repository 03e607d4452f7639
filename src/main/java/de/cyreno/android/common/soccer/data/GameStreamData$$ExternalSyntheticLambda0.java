/*
 * Function whose result depends on the integer given at construction. With 0, it turns a
 * competition into a month-aligned date interval. With any other value, it turns a game into a
 * list holding its two team ids.
 */
package de.cyreno.android.common.soccer.data;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.soccer.team.TeamOverviewFragmentData;

import java8.util.Lists;
import java8.util.function.Function;

import org.joda.time.Interval;

public final class GameStreamData$$ExternalSyntheticLambda0 implements Function {
    public final int classId;

    public GameStreamData$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                SoccerCompetition soccerCompetition = (SoccerCompetition) obj;
                // Both ends are moved to midnight of their month's first day, and the end moves
                // one month further. Because the interval excludes its end, the whole month of the
                // latest game still lies inside it.
                return new Interval(soccerCompetition.getEarliestGameAt().withTimeAtStartOfDay().withDayOfMonth(1), soccerCompetition.getLatestGameAt().withTimeAtStartOfDay().withDayOfMonth(1).plusMonths(1));
            default:
                SoccerGame soccerGame = (SoccerGame) obj;
                // Team A's id comes first and team B's second.
                return Lists.of(Integer.valueOf(soccerGame.getTeamAId()), Integer.valueOf(soccerGame.getTeamBId()));
        }
    }
}

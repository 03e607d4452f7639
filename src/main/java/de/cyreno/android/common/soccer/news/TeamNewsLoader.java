/*
 * Builds a NewsLoader keyed by SoccerTeam, with all three functions sharing one CFApi. The first
 * fetches a team's news with both time arguments null, TeamNewsFetcher passes the time as the
 * third argument, and TeamNewsSelector passes it as the second.
 */
package de.cyreno.android.common.soccer.news;

import android.content.Context;

import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.api.connector.CFApi;

public final class TeamNewsLoader {

    public final NewsLoader<SoccerTeam> teamNewsLoader;

    public TeamNewsLoader(Context context) {
        CFApi api;
        api = CFApi.Companion.getInstance(context);

        teamNewsLoader = new NewsLoader<SoccerTeam>(
                team -> api.api.service.getTeamNews(team.getId(), null, null),
                new TeamNewsFetcher(api),
                new TeamNewsSelector(0, api));
    }

}

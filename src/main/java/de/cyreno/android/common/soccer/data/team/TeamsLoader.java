package de.cyreno.android.common.soccer.data.team;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.helper.Futures;
import de.tv.android.util.AppContextSingleton;
import java8.util.concurrent.CompletableFuture;

/**
 * Loads the teams of competitions (their table rows) from the API.
 */
public final class TeamsLoader {

	public final static AppContextSingleton<TeamsLoader> singleton = new AppContextSingleton<>(TeamsLoader::new);
	public final CFApi api;

	public TeamsLoader(Context context) {
		api = CFApi.Companion.getInstance(context);
	}

	public CompletableFuture<List<SoccerCompetitionTeam>> getCompetitionTeams(SoccerCompetition competition) {
		return api.api.service.getCompetitionTeams(competition.getId());
	}

	/**
	 * The row of the team with this id in one of the competitions that list it; fails with
	 * NoSuchElementException when none does.
	 */
	public CompletableFuture<SoccerCompetitionTeam> getCompetitionTeam(String teamId) {
		return api.api.service.getCompetitions()
				.thenCompose(competitions -> Futures.parallelBatch(competitions, this::getCompetitionTeams))
				.thenApply(tables -> {
					for (Collection<SoccerCompetitionTeam> table : tables) {
						for (SoccerCompetitionTeam team : table) {
							if (team.getId().equals(teamId)) return team;
						}
					}
					throw new NoSuchElementException("no team " + teamId);
				});
	}
}

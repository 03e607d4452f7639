/*
 * A base fragment that, for the team passed in its arguments, prepares three lazily built futures:
 * the team's next games with their teams and TV broadcasts, its latest news, and the competition
 * tables it appears in. onCreate reads the team, obtains the loaders and links the TV data loader
 * to the broadcast and channel loaders before defining the futures, whose suppliers read those
 * fields. onDestroy hands the current state of all three references to Futures.cancel.
 */
package de.cyreno.android.common.soccer.team;

import android.os.Bundle;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;

import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.helper.LazyReference;
import de.cyreno.android.common.helper.ResultFlowToFutureKt;
import de.cyreno.android.common.livetv.data.LiveTvPermissions$$ExternalSyntheticLambda2;
import de.cyreno.android.common.soccer.data.TvDataLoader;
import de.cyreno.android.common.soccer.data.competition.CompetitionsLoader;
import de.cyreno.android.common.soccer.data.GameStreamData$$ExternalSyntheticLambda0;
import de.cyreno.android.common.soccer.data.competition.CompetitionsLoader$$ExternalSyntheticLambda1;
import de.cyreno.android.common.soccer.data.game.GamesLoader;
import de.cyreno.android.common.soccer.data.team.TeamsLoader;
import de.cyreno.android.common.soccer.news.TeamNewsLoader;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * The fields below stay null until onCreate has run, so subclasses may use them only afterwards.
 */
public abstract class TeamOverviewFragmentData extends Fragment
{
	public SoccerTeam team;

	public CompetitionsLoader competitionsLoader;
	public BroadcastsLoader broadcastsLoader;
	public ChannelsLoader channelsLoader;
	public GamesLoader gamesLoader;
	public TeamsLoader teamsLoader;
	public TvDataLoader tvDataLoader;
	public TeamNewsLoader teamNewsLoader;
	
	/**
	 * Sorts the team's games by start time ascending and keeps the first five, so of eight games
	 * the five earliest remain, then loads TV data for them and resolves their distinct team ids
	 * as strings before building one container per game; for example, id lists [12, 7] and [7, 30]
	 * give "12", "7", "30".
	 */
	public LazyReference<CompletableFuture<Collection<GameTeamsBroadcastContainer>>> nextGamesFuture;
	/**
	 * Fetched through the news loader's latestNewsFetcher and mapped through a
	 * LiveTvPermissions$$ExternalSyntheticLambda2 built with 2.
	 */
	public LazyReference<CompletableFuture<List<NewsItem>>> newsFuture;
	/**
	 * Keeps only visible competitions, collected into a set so equal ones are loaded once, fetches
	 * each one's teams in parallel as single-entry maps, and merges the maps whose teams include
	 * this team into one competition-to-teams map.
	 */
	public LazyReference<CompletableFuture<Map<SoccerCompetition, ? extends Collection<SoccerCompetitionTeam>>>> tableFuture;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requireArguments throws IllegalStateException when the fragment has no arguments; a
		// missing "team" entry leaves team null, and the futures then pass that null on to their
		// loaders.
		team = BundleCompat.getParcelable(requireArguments(), "team", SoccerTeam.class);

		competitionsLoader = CompetitionsLoader.singleton.getInstance(requireActivity());
		broadcastsLoader = BroadcastsLoader.getInstance(requireActivity());
		channelsLoader = ChannelsLoader.getInstance(requireActivity());
		gamesLoader = GamesLoader.singleton.getInstance(requireActivity());
		teamsLoader = TeamsLoader.singleton.getInstance(requireActivity());
		tvDataLoader = new TvDataLoader(requireActivity());
		// the TV data's broadcasts and channels come through the loaders above
		tvDataLoader.broadcastAdapter = broadcastsLoader::getSingleBroadcast;
		tvDataLoader.channelAdapter = channelsLoader::getChannel;
		teamNewsLoader = new TeamNewsLoader(getContext());

		// Part 1: Next games
		nextGamesFuture = new LazyReference<>(() ->
				ResultFlowToFutureKt.resultFlowToFuture(gamesLoader.repository.getGames(team))
						.thenApply(soccerGames -> StreamSupport.stream(soccerGames)
								.sorted((a, b) -> a.getStarttime().compareTo(b.getStarttime()))
								.limit(5)
								.collect(Collectors.toList()))
						.thenCompose(games -> tvDataLoader.loadTvData(games).thenCompose(new TeamOverviewFragmentData$$ExternalSyntheticLambda9(this,
								// the ids of the games' teams
								StreamSupport.stream(games).flatMap(game -> StreamSupport.stream((List<Integer>) new GameStreamData$$ExternalSyntheticLambda0(1).apply(game))).map(String::valueOf).distinct(),
								games))));

		// Part 2: Team News
		newsFuture = new LazyReference<>(() -> teamNewsLoader.teamNewsLoader.latestNewsFetcher.apply(team).thenApply(new LiveTvPermissions$$ExternalSyntheticLambda2(2)));

		// Part 3: Table
		tableFuture = new LazyReference<>(() ->
			ResultFlowToFutureKt.resultFlowToFuture(competitionsLoader.repository.getAll(), new CompetitionsLoader$$ExternalSyntheticLambda1())
				.thenApply(competitions -> StreamSupport.stream((List<SoccerCompetition>) competitions).filter(SoccerCompetition::getVisible).collect(Collectors.toSet()))
				// each competition with its teams
				.thenCompose(competitions -> Futures.parallelBatch((Set<SoccerCompetition>) competitions, (SoccerCompetition competition) -> teamsLoader.getCompetitionTeams(competition)
						.thenApply(teams -> Collections.singletonMap(competition, teams))))
				.thenApply(new TeamOverviewFragmentData$$ExternalSyntheticLambda4(0, this)));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Gathers each reference's current state into one array for Futures.cancel; how references
		// that were never built or futures that are already done are handled is left to
		// LazyReference and Futures.
		Futures.cancel(new CompletableFuture[] { nextGamesFuture.state(), newsFuture.state(), tableFuture.state() });
	}
}

/*
 * Holds the competitions and a team lookup, both fixed at construction, plus a list of loaded
 * games that keeps growing. The constructor computes once the month-aligned span of all
 * competitions. Each addGames call then appends its games and widens gameDataInterval to cover the
 * start instant it is given.
 */
package de.cyreno.android.common.soccer.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Model containing the competitions, their teams and the games loaded so far
 */
public final class GameStreamData {

	@NonNull
	public final Collection<SoccerCompetition> competitions;
	@NonNull
	public final Map<String, SoccerCompetitionTeam> teamMap;
	@NonNull
	public final Interval competitionInterval;
	@NonNull
	public final ArrayList<SoccerGame> games = new ArrayList<>();

	/**
	 * Null until the first addGames call.
	 */
	@Nullable
	public Interval gameDataInterval = null;

	public GameStreamData(@NonNull Collection<SoccerCompetition> competitions, @NonNull Map<String, SoccerCompetitionTeam> teamMap) {
		this.competitions = competitions;
		this.teamMap = teamMap;

		// Each competition becomes an interval running from the first day of its earliest game's
		// month to the first day of the month after its latest game. The reduce keeps the earliest
		// start and the latest end. With no competitions, it falls back to an empty interval at
		// the current moment.
		competitionInterval = StreamSupport.stream(competitions)
				.map(soccerCompetition -> new Interval(soccerCompetition.getEarliestGameAt().withTimeAtStartOfDay().withDayOfMonth(1),
						soccerCompetition.getLatestGameAt().withTimeAtStartOfDay().withDayOfMonth(1).plusMonths(1)))
				.reduce((interval, interval2) -> new Interval(interval.getStart().isBefore(interval2.getStart()) ? interval.getStart() : interval2.getStart(),
						interval.getEnd().isAfter(interval2.getEnd()) ? interval.getEnd() : interval2.getEnd()))
				.orElseGet(() -> new Interval(new DateTime(), new DateTime()));
	}

	public void addGames(@NonNull Collection<SoccerGame> games, @NonNull DateTime intervalStart) {
		this.games.addAll(games);

		// Only start instants are recorded. A start inside the current interval changes nothing,
		// and the end is the latest start seen, not where that batch of games ends.
		if (this.gameDataInterval == null) {
			this.gameDataInterval = new Interval(intervalStart, intervalStart);
		} else if (intervalStart.isBefore(this.gameDataInterval.getStart())) {
			this.gameDataInterval = this.gameDataInterval.withStart(intervalStart); // extend
		} else if (intervalStart.isAfter(this.gameDataInterval.getEnd())) {
			this.gameDataInterval = this.gameDataInterval.withEnd(intervalStart); // extend
		}
	}
}

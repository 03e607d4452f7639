/*
 * Maps a soccer game to its two team ids, team A first and team B second, so a game between teams
 * 5 and 9 gives [5, 9].
 */
package de.cyreno.android.common.epg.ui.detail;

import de.cyreno.android.api.models.SoccerGame;

import java.util.List;

import java8.util.Lists;
import java8.util.function.Function;

public final class SoccerGameTeamIdsFunction implements Function<SoccerGame, List<Integer>> {
	@Override // Function
	public final List<Integer> apply (final SoccerGame game) {
		return Lists.of(game.getTeamAId(), game.getTeamBId());
	}
}

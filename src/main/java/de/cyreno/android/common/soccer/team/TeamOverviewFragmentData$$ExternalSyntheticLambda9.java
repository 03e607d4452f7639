/*
 * A Function run once the TV data for a list of games is ready: it loads the teams named by a
 * stream of ids in parallel batches through the fragment's teams loader, then pairs each game with
 * its teams and its next TV stream. The result is a future of one GameTeamsBroadcastContainer per
 * game, in the order of the given list.
 */
package de.cyreno.android.common.soccer.team;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.soccer.data.SoccerTvData;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.common.soccer.data.team.TeamsLoader;
import de.cyreno.android.user.AvatarUploadFunction;

import java.util.Collection;
import java.util.List;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public final class TeamOverviewFragmentData$$ExternalSyntheticLambda9 implements Function {
    public final TeamOverviewFragmentData fragment;
    /**
     * A single-use stream of team ids consumed by parallelBatch; a second apply on the same
     * instance would throw IllegalStateException, since a stream can be consumed only once.
     */
    public final Stream stream;
    public final List games;

    public TeamOverviewFragmentData$$ExternalSyntheticLambda9(TeamOverviewFragmentData teamOverviewFragmentData, Stream stream, List list) {
        this.fragment = teamOverviewFragmentData;
        this.stream = stream;
        this.games = list;
    }

    @Override
    public final Object apply(Object input) {
        TeamOverviewFragmentData teamOverviewFragmentData = this.fragment;
        Stream stream = this.stream;
        List list = this.games;
        final SoccerTvData soccerTvData = (SoccerTvData) input;
        TeamsLoader teamsLoader = teamOverviewFragmentData.teamsLoader;
        return Futures.parallelBatch(stream, (java8.util.function.Function) new AvatarUploadFunction(3, teamsLoader)).thenApply(teams -> {
            final Collection collection = (Collection) teams;
            // Collected into a list, so the caller's start-time order is kept, and equal
            // containers stay separate.
            return (Collection) StreamSupport.stream(list).map(game -> {
                SoccerGame soccerGame = (SoccerGame) game;
                // Each game's container is built from the whole loaded team collection, so a team
                // shared by several games is loaded once and reused.
                GameTeamsContainer create = GameTeamsContainer.create(soccerGame, collection);
                ChannelBroadcastContainer nextTvStream = soccerTvData.getNextTvStream(soccerGame);
                return new GameTeamsBroadcastContainer(create, nextTvStream);
            }).filter(java8.util.Objects::nonNull).collect(Collectors.toList());
        });
    }
}

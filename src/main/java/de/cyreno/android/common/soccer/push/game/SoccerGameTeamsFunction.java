/*
 * Turns a soccer game into an asynchronous step that prepares a push handler. It sets the
 * handler's notification id from the game, loads both competition teams through the shared
 * TeamsLoader, and stores a GameTeamsContainer on the handler once both loads are done. Callers
 * should wait for the returned stage before they read the handler's container.
 */
package de.cyreno.android.common.soccer.push.game;

import android.content.Context;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.common.soccer.data.team.TeamsLoader;

import java.util.Collection;

import java8.util.Lists;
import java8.util.concurrent.CompletionStage;
import java8.util.function.Function;

public final class SoccerGameTeamsFunction implements Function<SoccerGame, CompletionStage<Void>> {

    private final SoccerGamePushHandler handler;
    private final Context context;


    public SoccerGameTeamsFunction(SoccerGamePushHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }


    @Override
    public CompletionStage<Void> apply(SoccerGame game) {

        // This is set at once, before any load starts, so it is in place even if a team load fails
        // later.
        this.handler.notificationId = (int) game.getId();

        TeamsLoader teamsLoader = TeamsLoader.singleton.getInstance(this.context);

        // loads both teams of the game in parallel
        return Futures.parallelBatch(Lists.of(String.valueOf(game.getTeamAId()), String.valueOf(game.getTeamBId())),
                        teamsLoader::getCompetitionTeam)
                .thenAcceptAsync(items -> this.handler.container = GameTeamsContainer.create(game, (Collection) items));
    }

}

/*
 * Turns a tapped soccer game into a detail intent built from the game and both of its teams. It
 * then passes that intent to the onGameClicked consumer of the ItemSoccerGames that created this
 * listener.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.common.soccer.util.SoccerDeeplinkHelper;

import java8.util.function.BiConsumer;

/* package */ final class GameClickListener implements BiConsumer<Context, GameTeamsContainer> {
    private final ItemSoccerGames games;

    /* package */ GameClickListener(@NonNull final ItemSoccerGames games) {
        this.games = games;
    }

    @Override
    public void accept(final Context context, final GameTeamsContainer game) {
        final Intent detailIntent = new SoccerDeeplinkHelper(context).getGameDetailIntent(game.game, game.teamA, game.teamB);
        // The listener does not start the intent; the supplier of onGameClicked decides what
        // happens with it.
        this.games.onGameClicked.accept(detailIntent);
    }
}

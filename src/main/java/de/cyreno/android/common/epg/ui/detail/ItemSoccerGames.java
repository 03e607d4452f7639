/*
 * Binds a row listing soccer games. The game collection goes into the binding together with a
 * GameClickListener for this item, which turns a clicked game into a detail intent and hands it to
 * onGameClicked. The item never starts the intent itself.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Intent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.common.databinding.EpgDetailItemSoccerGamesBinding;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.em2016.R;

import java.util.Collection;

import java8.util.function.Consumer;

public final class ItemSoccerGames extends EpgDetailBindingItem {
    public final Consumer<Intent> onGameClicked;
    public final Collection<GameTeamsContainer> games;

    public ItemSoccerGames(@NonNull final Collection<GameTeamsContainer> games,
    		               @NonNull final Consumer<Intent> onGameClicked) {
    	this.games = games;
        this.onGameClicked = onGameClicked;
    }

    @LayoutRes
    @Override
    public final int getLayoutResourceId() {
        return R.layout.epg_detail_item_soccer_games;
    }

    @Override
    public final void onBindVariables(@NonNull final ViewDataBinding binding) {
        final EpgDetailItemSoccerGamesBinding b = (EpgDetailItemSoccerGamesBinding) binding;
        b.setGames(games);
        // The listener keeps a reference to this item, so clicks reach onGameClicked through it.
        b.setOnClickListener(new GameClickListener(this));
    }
}

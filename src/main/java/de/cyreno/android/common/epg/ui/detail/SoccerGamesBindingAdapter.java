/*
 * Data-binding adapter that fills a layout with one game item per entry of the games attribute and
 * wires each item's tap to the onGameClick attribute.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import de.cyreno.android.common.databinding.SoccerGameItemBinding;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;

import java.util.Collection;

import java8.util.function.BiConsumer;

/**
 * Lists the games of the detail page's soccer games row: one game item each, a tap hands the game
 * to the row's listener.
 */
public final class SoccerGamesBindingAdapter {
    /**
     * Both attributes are required together; data binding applies this only where a view sets
     * both.
     */
    @BindingAdapter({"games", "onGameClick"})
    public static void setGames(@NonNull final ViewGroup view, final Collection<GameTeamsContainer> games,
                                final BiConsumer<Context, GameTeamsContainer> onGameClick) {
        // Existing children are removed first, so rebinding replaces the items instead of adding
        // to them; null games leave the view empty.
        view.removeAllViews();
        if (games == null) {
            return;
        }
        for (final GameTeamsContainer game : games) {
            // Inflated with attach set to true, so each item is added to view in the collection's
            // order.
            final SoccerGameItemBinding item = SoccerGameItemBinding.inflate(LayoutInflater.from(view.getContext()), view, true);
            item.setContainer(game);
            item.executePendingBindings();
            item.getRoot().setOnClickListener(v -> onGameClick.accept(v.getContext(), game));
        }
    }
}

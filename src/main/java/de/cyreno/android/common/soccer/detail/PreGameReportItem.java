/*
 * Wraps one SoccerGame as a list item pinned to sort position 20. It supplies the view type and a
 * factory that inflates the pre-game report layout and fills it through
 * PreGameReportBinderFunction.
 */
package de.cyreno.android.common.soccer.detail;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.databinding.SoccerPregameReportBinding;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

/**
 * Sorted item showing the pre-game report of a soccer game.
 */
public final class PreGameReportItem extends SortedPositionItem {

    public final SoccerGame game;

    public PreGameReportItem(@NonNull SoccerGame game) {
        // Passes the fixed position 20 to the SortedPositionItem base, so the game itself plays no
        // part in ordering.
        super(20);
        this.game = game;
    }

    @Override
    public boolean compareContents(@NonNull SortedItem item) {
        // Never reports equal contents, whatever item is passed.
        return false;
    }

    @Override
    public ViewHolderFactory getViewHolderFactory() {
        // A new factory is created on every call, and it keeps no state.
        return new ViewFactory();
    }

    @Override
    public int getViewType() {
        return R.id.view_type_soccer_game_pregame_report;
    }


    /**
     * Factory binding the pre-game report layout.
     */
    public static final class ViewFactory extends BindingViewHolderFactory<SoccerPregameReportBinding, PreGameReportItem> {

        public ViewFactory() {
            super(R.layout.soccer_pregame_report, PreGameReportItem.class, new PreGameReportBinderFunction());
        }
    }

}

/*
 * A recycler card for a game's highlights. It holds the game and its two teams, reports a fixed
 * view type, and binds itself to the highlights layout through its ViewFactory. Its contents never
 * compare equal to another item.
 */
package de.cyreno.android.common.soccer.detail;

import androidx.annotation.NonNull;

import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.common.databinding.SoccerHighlightsCardBinding;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

public final class HighlightsItem extends SortedPositionItem {

	public final GameTeamsContainer gameData;

	public HighlightsItem(@NonNull final GameTeamsContainer gameData) {
		// Constructor slot value; the other cards here pass 0xF and 0x28.
		super(0xA);
		this.gameData = gameData;
	}

	//region SortedItem implementation
	@Override
	public int getViewType() {
		return R.id.view_type_soccer_game_highlights_card;
	}

	@NonNull
	@Override
	public ViewHolderFactory getViewHolderFactory() {
		return new ViewFactory();
	}

	@Override
	public boolean compareContents(@NonNull final SortedItem other) {
		// Reports its contents as never equal to another item's.
		return false;
	}
	//endregion

	public final static class ViewFactory extends BindingViewHolderFactory<SoccerHighlightsCardBinding, HighlightsItem> {
		public ViewFactory() {
			// The binder only sets the item; the layout reads everything else from it.
			super(R.layout.soccer_highlights_card, HighlightsItem.class, (dataBinding, item) -> dataBinding.setItem(item));
		}
	}
}

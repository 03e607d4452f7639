/*
 * A recycler card that lets the user check in for one of a game's two teams. The item holds the
 * game and its teams, the shared checkedInTeamId and two callbacks. It derives observable
 * visibility values and a title from that id so the layout updates when the id changes.
 * ViewFactory binds the item and turns radio button taps into a new id plus a callback.
 */
package de.cyreno.android.common.soccer.detail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.databinding.SoccerCheckinCardBinding;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java8.util.function.Consumer;

public final class CheckinItem extends SortedPositionItem {

	public final SoccerGame game;
	public final GameTeamsContainer teams;

	public final ObservableInt checkedInTeamId;

	public final Runnable onShareClickListener;
	public final Consumer<Integer> onTeamSelectedListener;

	public final ObservableInt showResults;

	public final ObservableInt showShareButton;

	public final CheckinItem$3 title;

	public CheckinItem(@NonNull final FragmentActivity fragmentActivity, @NonNull final GameTeamsContainer competitionData, @NonNull final ObservableInt checkedInTeamId, @NonNull final Runnable onShareClickListener, @NonNull final Consumer<Integer> onTeamSelectedListener) {
		// Same constructor slot that LiveTvLinkItem fills from its priority argument; the other
		// cards here pass 0xA and 0xF.
		super(0x28);
		this.game = competitionData.game;
		this.teams = competitionData;
		this.checkedInTeamId = checkedInTeamId;
		this.onShareClickListener = onShareClickListener;
		this.onTeamSelectedListener = onTeamSelectedListener;

		// Results show only for a finished game where a team (id > 0) or no check-in (-1) was
		// recorded; undecided (0) hides them. Example: id -1 on a finished game gives VISIBLE, and
		// the same id before kickoff gives GONE.
		this.showResults = new ObservableInt(checkedInTeamId) {

			@Override
			public int get() {
				final int teamId = checkedInTeamId.get();
				return ((teamId > 0 || teamId == -1) && isPastGame()) ? View.VISIBLE : View.GONE;
			}
		};

		// Visible only while checkedInTeamId is 0, the undecided value; every other id hides the
		// button.
		this.showShareButton = new ObservableInt(checkedInTeamId) {
			@Override
			public int get() {
				return (CheckinItem.this.checkedInTeamId.get() == 0 ? View.VISIBLE : View.GONE);
			}
		};

		// The title depends on the same checkedInTeamId, so all three derived values change
		// together.
		this.title = new CheckinItem$3(this, new Observable[]{checkedInTeamId}, fragmentActivity);
	}

	//region SortedItem implementation
	@Override
	public int getViewType() {
		return R.id.view_type_soccer_game_checkin_card;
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

	public boolean isPastGame() {
		// True only once the start time has passed and the game is no longer running. A game in
		// progress is therefore not a past game.
		return (game.getStarttime().isBeforeNow() && !game.isRunning());
	}

	public final static class ViewFactory extends BindingViewHolderFactory<SoccerCheckinCardBinding, CheckinItem> {
		public ViewFactory() {
			// A new ViewFactory is built for each getViewHolderFactory call. The binder sets the
			// item and replaces the radio group's listener on every bind.
			super(R.layout.soccer_checkin_card, CheckinItem.class, (dataBinding, item) -> {
				dataBinding.setItem(item);

				dataBinding.teamButtons.setOnCheckedChangeListener((group, checkedId) -> {
					final View button = group.findViewById(checkedId);
					if ((button != null) && button.isPressed()) {
						// Stays 0 for any button other than the two team buttons, the same value
						// used for undecided.
						int teamId = 0;
						if (checkedId == R.id.teamAName) {
							teamId = item.game.getTeamAId();
						} else if (checkedId == R.id.teamBName) {
							teamId = item.game.getTeamBId();
						}
						// The buttons show checkedInTeamId: the tap sets it, the listener keeps or resets it.
						item.checkedInTeamId.set(teamId);
						item.onTeamSelectedListener.accept(teamId);
					}
				});
			});
		}
	}
}

/*
 * A list entry at fixed sort position 10 that shows a team's upcoming games in a pager with a page
 * indicator, plus a link to the team's full schedule. The constructor copies the games, sorts them
 * by start time and hands them to its own pager adapter. The inner ViewFactory wires each new
 * holder to the creating item's adapter. Each bind then rewires the pager, indicator and link to
 * the bound item.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.databinding.ItemMyteamNextGamePagerBinding;
import de.cyreno.android.common.soccer.team.SoccerTeamDetailNextGamesPagerAdapter;
import de.cyreno.android.common.soccer.team.GameTeamsBroadcastContainer;
import de.cyreno.android.common.soccer.schedule.SoccerTeamScheduleActivity;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import java8.util.function.Consumer;

public final class NextGamesPagerItem extends SortedPositionItem {

	public final SoccerTeamDetailNextGamesPagerAdapter adapter;
	public final SoccerTeam soccerTeam;

	public NextGamesPagerItem(@NonNull final FragmentActivity activity, @NonNull final Collection games, @NonNull final Consumer<Intent> onScrollListener, @NonNull final SoccerTeam soccerTeam) {
		super(10);

		this.soccerTeam = soccerTeam;

		final ArrayList<GameTeamsBroadcastContainer> gamesList = new ArrayList<>();

		if(games.size() > 0) {
			// The games are copied into a new list, so the sort below never reorders the caller's
			// collection.
			gamesList.addAll(games);
		}

		adapter = new SoccerTeamDetailNextGamesPagerAdapter(onScrollListener, activity);
		// The adapter gets the same list object before sorting, so it sees the sorted order once
		// notifyDataSetChanged refreshes it.
		adapter.gamesTeamsBroadcasts = gamesList;
		// Ascending start time: games starting at 18:00 and 15:00 end up in the order 15:00,
		// 18:00.
		Collections.sort(gamesList, (a, b) -> a.gameTeams.game.getStarttime().compareTo(b.gameTeams.game.getStarttime()));
		adapter.notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolderFactory getViewHolderFactory() {
		return new NextGamesPagerItem.ViewFactory();
	}

	@Override
	public int getViewType() {
		return R.id.view_type_next_games_pager_item;
	}

	@Override
	public boolean compareContents(@NonNull final SortedItem other) {
		return false;
	}

	/**
	 * Inner class: holders are first wired to the adapter of the item that created this factory,
	 * and binding rewires them to the bound item.
	 */
	public final class ViewFactory extends BindingViewHolderFactory<ItemMyteamNextGamePagerBinding, NextGamesPagerItem> {
		public ViewFactory() {
			super(R.layout.item_myteam_next_game_pager, NextGamesPagerItem.class, (binding, item) -> {
				// A holder already on this item's adapter keeps its page; setAdapter goes back to the first.
				if (binding.nextGamePager.getAdapter() != item.adapter) {
					binding.nextGamePager.setAdapter(item.adapter);

					// Fewer than two games means zero or one page, so the indicator is hidden
					// instead of attached.
					if(item.adapter.getCount() < 2) {
						binding.circleIndicatorNextGame.setVisibility(View.GONE);
					} else {
						binding.circleIndicatorNextGame.setViewPager(binding.nextGamePager);
						binding.circleIndicatorNextGame.setVisibility(View.VISIBLE);
					}
				}

				// Set on every bind, so the link opens the bound item's team even when another
				// item's factory created the holder.
				binding.setOnTableLinkClickListener(v -> item.adapter.onGameClickListener.accept(
						new Intent(v.getContext(), SoccerTeamScheduleActivity.class).putExtra("filterTeam", item.soccerTeam)));
			});
		}

		@Override
		public BindingBaseViewHolder createViewHolder(final ViewGroup parent) {
			// A new holder starts on the creating item's adapter and team; the bind step replaces
			// both when a different item is bound.
			final BindingBaseViewHolder holder = super.createViewHolder(parent);

			final ItemMyteamNextGamePagerBinding binding = (ItemMyteamNextGamePagerBinding) holder.binding;

			// Next Games
			binding.nextGamePager.setAdapter(NextGamesPagerItem.this.adapter);

			if(NextGamesPagerItem.this.adapter.getCount() < 2) {
				binding.circleIndicatorNextGame.setVisibility(View.GONE);
			} else {
				binding.circleIndicatorNextGame.setViewPager(binding.nextGamePager);
				binding.circleIndicatorNextGame.setVisibility(View.VISIBLE);
			}

			// the link opens the team's whole schedule
			binding.setOnTableLinkClickListener(v -> NextGamesPagerItem.this.adapter.onGameClickListener.accept(
					new Intent(v.getContext(), SoccerTeamScheduleActivity.class).putExtra("filterTeam", soccerTeam)));

			return holder;
		}
	}
}

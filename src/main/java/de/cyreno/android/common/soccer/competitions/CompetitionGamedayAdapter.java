/*
 * Builds a sorted RecyclerView list of soccer games grouped by gameday, with one header item per
 * gameday, one item per game and, on request, ad items. All items share GamedayItem ordering:
 * gameday first, then header, games by start time and ads last within a day. addGames groups raw
 * games into GameDay objects and reuses headers kept in headerItems, so clearItems must also clear
 * that cache. Team and TV lookups read teamMap and tvData when each item is built, so set them
 * before adding games.
 */
package de.cyreno.android.common.soccer.competitions;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.ads.mobile.ui.AdsAdapter;
import de.cyreno.android.common.ads.mobile.ui.AdsAdapterItemViewHolder;
import de.cyreno.android.common.ads.mobile.ui.AdsManager;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.SoccerGameItemBinding;
import de.cyreno.android.common.databinding.SoccerGamedayHeaderBinding;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.soccer.data.SoccerTvData;
import de.cyreno.android.common.soccer.util.SoccerDeeplinkHelper;
import de.cyreno.android.common.soccer.ui.SoccerScheduleScrollDateListener;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Comparators;
import java8.util.IntSummaryStatistics;
import java8.util.function.BinaryOperators;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

@SuppressWarnings("WeakerAccess")
public final class CompetitionGamedayAdapter extends SortedRecyclerViewAdapter<CompetitionGamedayAdapter.GamedayItem> implements SoccerScheduleScrollDateListener.ItemAdapter, AdsAdapter
{
	/**
	 * Handed to each game row's binding so that observed data in the row follows this owner's
	 * lifecycle.
	 */
	public final @NonNull LifecycleOwner lifecycleOwner;

	/**
	 * Keyed by the values games return from getHometeam and getAwayteam; it is read only when a
	 * GameItem is built, so later changes don't reach existing items.
	 */
	public @NonNull Map<String, SoccerCompetitionTeam> teamMap;
	public @Nullable SoccerTvData tvData;
	public @Nullable SoccerCompetition competition;
	/**
	 * Header per gameday number, kept across addGames calls so that a gameday added again gets the
	 * same HeaderItem and keeps its item id.
	 */
	public final @NonNull SparseArray<HeaderItem> headerItems = new SparseArray<>();

	/**
	 * Counts removeAdSlots calls; ad view holders read the current value through a supplier, not a
	 * copy taken at creation.
	 */
	public int adsRemovalCount = 0;
	public Callback adsCallback;

	public CompetitionGamedayAdapter(final @NonNull LifecycleOwner lifecycleOwner)
	{
		this.lifecycleOwner = lifecycleOwner;
		this.teamMap = new HashMap<>();
	}

	public void addGames(final @NonNull Collection<SoccerGame> games)
	{
		// Groups games by gameday; groupingBy never makes an empty group, which GameDay needs
		// because it reads the first and last game of its list.
		StreamSupport.stream(StreamSupport.stream(games).collect(Collectors.groupingBy(SoccerGame::getGameday)).entrySet())
					 .filter((entry) -> entry.getValue() != null)
					 .map((entry) -> new GameDay(entry.getKey(), entry.getValue()))
					 .forEach((gameday) -> {
						 HeaderItem header = headerItems.get(gameday.number);

						 // Reuse the existing header of this gameday or create a new one
						 if (header == null)
						 {
							 header = new HeaderItem(gameday);
							 headerItems.put(gameday.number, header);
						 }
						 else
						 {
							 // Only the day range of the kept GameDay is refreshed here; its games
							 // list is the one it was first built with.
							 header.day.start = gameday.start;
							 header.day.end = gameday.end;
						 }
						 addItem(header);

						 // One item per game of this gameday
						 for (SoccerGame g : gameday.games)
						 {
							 addItem(gameItem(g));
						 }
					 });
	}

	/**
	 * The item of a game. The game's next TV stream, if the TV data has one. Teams missing from
	 * teamMap come through as null.
	 */
	public GameItem gameItem(final @NonNull SoccerGame g)
	{
		final ChannelBroadcastContainer stream = tvData == null ? null : tvData.getNextTvStream(g);
		return new GameItem(
				g,
				teamMap.get(g.getHometeam()),
				teamMap.get(g.getAwayteam()),
				stream == null ? null : stream.broadcast,
				stream == null ? null : stream.channel);
	}

	@Override
	public Class<GamedayItem> getItemBaseClass()
	{
		return GamedayItem.class;
	}

	@CallSuper
	@Override
	public void clearItems()
	{
		super.clearItems();
		// Without this, a later addGames would reuse the headers of removed gamedays instead of
		// building fresh ones.
		headerItems.clear();
	}

	@Override
	public DateTime getItemDate(int position)
	{
		// Out-of-range positions, including any position in an empty adapter, give null instead of
		// throwing.
		if (position >= 0 && position < getItemCount())
			return getItem(position).date;

		return null;
	}

	public DateTime getLastGameDate(final int gameday)
	{
		// Scans every item, headers and ads included, and returns the latest date for this
		// gameday, or null if no item has it; a header's date is the start of its day, so the
		// day's last game wins.
		return (DateTime) IntStreams.range(0, getItemCount())
						 .mapToObj(this::getItem)
						 .filter((item) -> ((GamedayItem) item).gameday == gameday)
						 .map((item) -> ((GamedayItem) item).date)
						 .reduce(BinaryOperators.<DateTime>maxBy(DateTime::compareTo))
						 .orElse(null);
	}

	// AdsAdapter
	@Override
	public void removeAdSlots()
	{
		// Collected first so that no removal happens while positions are still being read; the set
		// holds each ad item once.
		final Collection<AdItem> itemsToRemove = IntStreams.range(0, getItemCount())
														   .mapToObj(this::getItem)
														   .filter((i) -> i instanceof AdItem)
														   .map((i) -> (AdItem)i)
														   .collect(Collectors.toSet());
		StreamSupport.stream(itemsToRemove).forEach(this::removeItem);
		// Bumped after each removal round; AdItem view holders see the new count through their
		// supplier.
		adsRemovalCount++;
	}

	@Override
	public void requestAdSlots(final int interval)
	{
		// An empty list has no first or last gameday to place ads between.
		if (getItemCount() == 0)
			return;

		// Gameday range of the ads already in the list; a count of 0 means there are none yet.
		final IntSummaryStatistics stats = IntStreams.range(0, getItemCount())
													 .mapToObj(CompetitionGamedayAdapter.this::getItem)
													 .filter((i) -> i instanceof AdItem)
													 .map((i) -> (AdItem)i)
													 .mapToInt((i) -> i.gameday)
													 .summaryStatistics();

		final int firstGameday = this.getItem(0).gameday;
		final int lastGameday = this.getItem(getItemCount() - 1).gameday;

		// Fill ad slots every interval gamedays before the first and after the last existing ad
		if (stats.getCount() > 0 && stats.getMin() > firstGameday)
		{
			// Example with interval 3, games on gamedays 1 to 10 and ads at 4 and 7: stepping back
			// from min 4 gives one new ad, at gameday 1.
			for (int i = stats.getMin() - interval; i >= firstGameday; i -= interval)
			{
				// Gamedays with no items give null and get no ad; the ad's date is one minute
				// after the day's last game, so it sorts after that game.
				final DateTime last = getLastGameDate(i);
				if (last != null)
					addItem(new AdItem(last.plusMinutes(1), i));
			}
		}

		if (stats.getCount() == 0 || stats.getMax() < lastGameday)
		{
			// Continuing the example, stepping forward from max 7 gives an ad at 10; with no ads
			// at all, slots go to gamedays 1, 4, 7 and 10.
			for (int i = (stats.getCount() == 0) ? firstGameday : stats.getMax() + interval; i <= lastGameday; i += interval)
			{
				final DateTime last = getLastGameDate(i);
				if (last != null)
					addItem(new AdItem(last.plusMinutes(1), i));
			}
		}
	}

	@Override
	public void setAdsCallback(final AdsManager adsCallback)
	{
		// The AdsManager is stored as the Callback given to each ad view holder created
		// afterwards.
		this.adsCallback = adsCallback;
	}

	// SortedItem
	public abstract class GamedayItem<F extends ViewHolderFactory> implements SortedItem<F>
	{
		/**
		 * Tie-breaker inside a gameday and the date returned for scroll lookups: headers use the
		 * start of the day, games their start time, ads one minute past the last game.
		 */
		public final DateTime date;
		public final int gameday;

		public GamedayItem(final DateTime date, final int gameday)
		{
			this.date = date;
			this.gameday = gameday;
		}

		@SuppressWarnings("unchecked")
		@CallSuper
		@Override
		public int compareTo(@NonNull SortedItem o)
		{
			// Items with the same id compare equal whatever their gameday; otherwise only the
			// gameday decides, and subclasses break ties inside a day.
			if (this.getItemId() == o.getItemId())
				return 0;
			return Integer.compare(gameday, ((GamedayItem)o).gameday);
		}
	}

	public final class GameDay
	{
		public final int number;
		public final List<SoccerGame> games;
		public DateTime start;
		public DateTime end;

		public GameDay(final int number, final List<SoccerGame> games)
		{
			this.number = number;
			// Sorted copy by start time, so start and end are the days of the first and last
			// games; the list must not be empty.
			this.games = StreamSupport.stream(games).sorted(Comparators.comparing(SoccerGame::getStarttime)).collect(Collectors.toList());
			this.start = this.games.get(0).getStarttime().withTimeAtStartOfDay();
			this.end = this.games.get(games.size() -1).getStarttime().withTimeAtStartOfDay();
		}
	}

	public final class HeaderItem extends GamedayItem
	{
		public final GameDay day;

		public HeaderItem(GameDay day)
		{
			// A header sorts and scrolls by the start of its earliest game's day.
			super(day.start, day.number);
			this.day = day;
		}

		@Override
		public ViewHolderFactory getViewHolderFactory()
		{
			return new HeaderViewFactory();
		}

		@Override
		public boolean compareContents(@NonNull SortedItem item)
		{
			final HeaderItem item2 = (HeaderItem)item;
			// Equal when day range and game count match; the cast assumes the other item is a
			// HeaderItem.
			return this.day.start.equals(item2.day.start) && this.day.end.equals(item2.day.end) && this.day.games.size() == item2.day.games.size();
		}

		@Override
		public long getItemId()
		{
			// The gameday number is the id, the same key headerItems uses.
			return day.number;
		}

		@Override
		public int getViewType()
		{
			return R.id.view_type_soccer_gameday_title;
		}

		@Override
		public int compareTo(@NonNull SortedItem o)
		{
			final int result = super.compareTo(o);
			// Header is smaller than the other items of the same gameday
			return (result == 0 && !(o instanceof HeaderItem)) ? -1 : result;
		}
	}

	public final class GameItem extends GamedayItem
	{
		public final SoccerGame game;
		public final SoccerCompetitionTeam teamA;
		public final SoccerCompetitionTeam teamB;
		public final Broadcast broadcast;
		public final Channel channel;

		public GameItem(SoccerGame game, SoccerCompetitionTeam teamA, SoccerCompetitionTeam teamB, Broadcast broadcast, Channel channel)
		{
			// Sorts and scrolls by the game's start time within its gameday.
			super(game.getStarttime(), game.getGameday());
			this.game = game;
			this.teamA = teamA;
			this.teamB = teamB;
			this.broadcast = broadcast;
			this.channel = channel;
		}

		@Override
		public ViewHolderFactory getViewHolderFactory()
		{
			return new GameItemFactory();
		}

		@Override
		public boolean compareContents(@NonNull SortedItem item)
		{
			// Contents count as unchanged unless the other item is not a game or its game was
			// updated later than this one.
			return (item instanceof GameItem) && !((GameItem)item).game.getUpdatedAt().isAfter(game.getUpdatedAt());
		}

		@Override
		public long getItemId()
		{
			return game.getId();
		}

		@Override
		public int getViewType()
		{
			return R.id.view_type_soccer_schedule_game;
		}

		@Override
		public int compareTo(@NonNull SortedItem o)
		{
			final int result = super.compareTo(o);

			// Same gameday: the earlier start sorts first; against an AdItem, the ad's date of one
			// minute past the last game puts the ad after it.
			if (result == 0)
				return date.compareTo(((GamedayItem)o).date);

			return result;
		}
	}

	public final class AdItem extends GamedayItem
	{
		public AdItem(DateTime date, int gameday)
		{
			super(date, gameday);
		}

		@Override
		public ViewHolderFactory getViewHolderFactory()
		{
			// Each holder gets the adapter's callback when it is created and reads adsRemovalCount
			// live through the supplier.
			return parent -> new AdsAdapterItemViewHolder(parent, adsCallback, () -> adsRemovalCount);
		}

		@Override
		public boolean compareContents(@NonNull SortedItem item)
		{
			// Ads carry no content of their own, so an ad with the same id never counts as
			// changed.
			return true;
		}

		@Override
		public int compareTo(@NonNull SortedItem o)
		{
			final int result = super.compareTo(o);
			// Ads sort after the other items of their gameday
			return (result == 0 && !(o instanceof AdItem)) ? 1 : result;
		}

		@Override
		public long getItemId()
		{
			// One id per gameday, so two ads for the same gameday share an id.
			return ("adItem " + gameday).hashCode();
		}

		@Override
		public int getViewType()
		{
			return R.id.view_type_default_mobile_ad;
		}
	}

	// ViewHolders and Factories
	public final class HeaderViewHolder extends BindingBaseViewHolder
	{
		public HeaderViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.soccer_gameday_header);
		}

		@Override
		public void applyBinding(ViewDataBinding binding, RecyclerViewItem item)
		{
			final SoccerGamedayHeaderBinding b = (SoccerGamedayHeaderBinding)binding;
			final GameDay day = ((HeaderItem)item).day;

			// competition may be null; it is read when the row is bound, not when the header was
			// built.
			b.setCompetition(competition);
			b.setGameday(day);
		}
	}

	public final class GameViewHolder extends BindingBaseViewHolder
	{
		public GameViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.soccer_game_item);
		}

		@Override
		public void applyBinding(ViewDataBinding binding, RecyclerViewItem item)
		{
			SoccerGameItemBinding b = (SoccerGameItemBinding)binding;
			// Rows whose item is not a GameItem are left unbound.
			if (item instanceof GameItem)
			{
				GameTeamsContainer container;
				GameItem gameItem = (GameItem)item;

				// Teams missing from teamMap stay null here, as in gameItem.
				container = new GameTeamsContainer(gameItem.game, gameItem.teamA, gameItem.teamB);
				b.setContainer(container);
				b.setBroadcast(gameItem.broadcast);
				b.setChannel(gameItem.channel);
				b.setLifecycleOwner(lifecycleOwner);
				// A tap opens the game detail through a deep-link intent built from the game and
				// both teams.
				b.getRoot().setOnClickListener(v -> NavigationKt.navigate(v.getContext(), new IntentNavigationTarget(
						new SoccerDeeplinkHelper(v.getContext()).getGameDetailIntent(gameItem.game, gameItem.teamA, gameItem.teamB))));
			}
		}
	}

	public final class HeaderViewFactory implements ViewHolderFactory
	{
		@Override
		public BaseViewHolder createViewHolder(ViewGroup parent)
		{
			return new HeaderViewHolder(parent);
		}
	}

	public final class GameItemFactory implements ViewHolderFactory
	{
		@Override
		public BaseViewHolder createViewHolder(ViewGroup parent)
		{
			return new GameViewHolder(parent);
		}
	}
}

/*
 * Keeps a sorted RecyclerView list of soccer games under day and competition headers, with ad
 * slots and two kinds of conversion items mixed in. setInitialData clears the list, swaps in the
 * competition, team and TV lookups, then hands the games to addGames. addGames drops games it
 * cannot show, groups the rest by day and competition, and adds items through
 * CompetitionGroupConsumer. Every item holds a day, a date and a competition position, and
 * compareItem orders by those three, so items can be added in any order. The ads manager adds and
 * removes ad slots through requestAdSlots and removeAdSlots.
 */
package de.cyreno.android.common.soccer.schedule;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import de.cyreno.android.common.databinding.SoccerCompetitionHeaderBinding;
import de.cyreno.android.common.databinding.SoccerDateTitleBinding;
import de.cyreno.android.common.databinding.SoccerGameItemBinding;
import de.cyreno.android.common.helper.LazyReference;
import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity;
import de.cyreno.android.common.soccer.data.GameStreamData;
import de.cyreno.android.common.soccer.data.SoccerTvData;
import de.cyreno.android.common.soccer.ui.SoccerScheduleScrollDateListener;
import de.cyreno.android.common.soccer.util.SoccerDeeplinkHelper;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import java8.util.Comparators;
import java8.util.IntSummaryStatistics;
import java8.util.Optional;
import java8.util.function.Functions;
import java8.util.function.IntConsumer;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

/**
 * Positions passed to getItemDate and the ad methods are positions in the sorted list, and they
 * shift whenever an item is added or removed.
 */
public class SoccerScheduleAdapter extends SortedRecyclerViewAdapter<SoccerScheduleAdapter.SoccerScheduleItem> implements SoccerScheduleScrollDateListener.ItemAdapter, AdsAdapter {

    /**
     * Set as lifecycle owner on every game row binding in GameViewHolder.
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * Each factory comes from its constructor reference and is handed out by get() to every item
     * of the matching kind.
     */
    public final LazyReference<GameItemFactory> gameItemFactory;
    public final LazyReference<CompetitionHeaderItemFactory> competitionHeaderItemFactory;
    public final LazyReference<DateHeaderItemFactory> dateHeaderItemFactory;

    /**
     * Keyed by competition id. createGameStream keeps only games whose competition is here,
     * because GameItem reads its position from this map.
     */
    public Map<Integer, SoccerCompetition> competitionMap;
    /**
     * Keyed by the values of getTeamA and getTeamB; both teams must be present for a game to be
     * shown.
     */
    public Map<String, SoccerCompetitionTeam> teamMap;
    /**
     * Supplies the live TV states that decide which games are shown, and the next stream for each
     * game row.
     */
    public SoccerTvData tvData;

    /**
     * Both flags are stored by setInitialData and read at the end of every addGames call.
     */
    public boolean enableConversionBanner;
    public boolean enableConversionFooter;

    /**
     * Null until setAdsCallback. addGames notifies it only when it is set, and each ad view holder
     * receives it.
     */
    public AdsAdapter.Callback adsCallback;
    /**
     * Raised by one on each removeAdSlots call.
     */
    public int adsRemovalCounter = 0;


    /**
     * With the empty maps and empty TV data set here, createGameStream drops every game until
     * setInitialData supplies real lookups.
     */
    public SoccerScheduleAdapter(@NonNull final LifecycleOwner lifecycleOwner) {
        super();
        this.lifecycleOwner = lifecycleOwner;

        this.dateHeaderItemFactory = new LazyReference<>(DateHeaderItemFactory::new);
        this.competitionHeaderItemFactory = new LazyReference<>(CompetitionHeaderItemFactory::new);
        this.gameItemFactory = new LazyReference<>(GameItemFactory::new);
        this.competitionMap = new HashMap<>();
        this.teamMap = new HashMap<>();
        this.tvData = new SoccerTvData(Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }


    /**
     * The lookups must be replaced before addGames, since filtering and GameItem construction read
     * them. Clearing first drops the items built from the previous data.
     */
    public void setInitialData(final GameStreamData streamData, final SoccerTvData tvData, final boolean enableConversionBanner, final boolean enableConversionFooter) {
        this.enableConversionBanner = enableConversionBanner;
        this.enableConversionFooter = enableConversionFooter;

        clearItems();

        // Keyed by getId; two competitions with the same id make toMap throw
        // IllegalStateException.
        this.competitionMap = StreamSupport.stream(streamData.competitions).collect(Collectors.toMap(SoccerCompetition::getId, Functions.identity()));
        this.teamMap = streamData.teamMap;
        this.tvData = tvData;
        addGames(streamData.games);
    }


    /**
     * Orders by day, then competition position, then exact date. Within one day the order is: the
     * date header (position Integer.MIN_VALUE), then each competition in position order with its
     * header, dated at the start of the day, before its games by start time. Each ad comes 2 ms
     * after its game, and the app banner (Integer.MAX_VALUE) comes last.
     */
    @NonNull
    public static final Comparator<SoccerScheduleItem> compareItem = Comparators.thenComparing(
            Comparators.<SoccerScheduleItem, DateTime>comparing(item -> item.day),
            Comparators.thenComparing(Comparators.<SoccerScheduleItem>comparingInt(item -> item.competitionPosition),
                    Comparators.<SoccerScheduleItem, DateTime>comparing(item -> item.date)));


    // only keep the games that can be shown
    public Stream<SoccerGame> createGameStream(final Collection<SoccerGame> games) {
        // These checks let GameItem read a competition position and both teams from the maps
        // without getting null.
        return StreamSupport.stream(games)
                .filter(game -> teamMap.containsKey(game.getTeamA()) && teamMap.containsKey(game.getTeamB()))
                .filter(game -> tvData.getLiveTvStates().containsKey(game.getId()))
                .filter(game -> competitionMap.containsKey(game.getCompetition()));
    }

    /**
     * Can be called again with more games. New items are merged into the sorted list, and banners
     * and footers are worked out again from the current list.
     */
    public final void addGames(final Collection<SoccerGame> games) {
        // Groups by start of day, then by competition object. Entry order does not matter because
        // the list sorts itself.
        StreamSupport.stream(createGameStream(games)
                .collect(Collectors.groupingBy(game -> game.getStarttime().withTimeAtStartOfDay(),
                                               Collectors.groupingBy(game -> competitionMap.get(game.getCompetition()))))
                .entrySet())
                .forEach(dateGroup -> {
                    // add a header for every date
                    addItem(new DateHeaderItem(dateGroup.getKey()));
                    // add the games of every competition
                    StreamSupport.stream(dateGroup.getValue().entrySet())
                            .forEach(new CompetitionGroupConsumer(this, dateGroup.getKey()));
                });

        // Notifies the ads manager only if one was set.
        Optional.ofNullable(this.adsCallback).ifPresent(AdsAdapter.Callback::notifyDataSetChanged);

        // range holds the indices of the banners. Scanning starts at the last banner with the
        // counter at 0. With no banners it starts at index 0 with the counter primed to 2.
        if (enableConversionBanner && getItemCount() != 0) {
            // Add banners for the app conversion
            final IntSummaryStatistics range = IntStreams.range(0, getItemCount())
                    .filter(index -> getItem(index) instanceof AppConversionItem)
                    .summaryStatistics();

            // Banners only follow headers dated no earlier than this. With no banner it is the
            // first item's date, so every header qualifies. Otherwise it is the last banner's
            // date, which is its header's date plus 1 ms, so only later days count.
            DateTime dateFuture = (range.getCount() == 0 ? getItem(0) : getItem((int) range.getMax())).date;

            final int start = range.getCount() == 0 ? 0 : (int)range.getMax();
            int count = range.getCount() == 0 ? 2 : 0;

            // Example with no banners and headers H0 to H6: count starts at 2, so H0 gets a
            // banner, H1 and H2 raise count to 2, H3 gets one, and then H6. After an existing
            // banner, count starts at 0 and the third later header gets the next one. getItemCount
            // is re-read because each banner is inserted after its day, and the loop later meets
            // it and skips it as a non-header.
            for (int i=start; i<getItemCount(); i++) {
                // Check if it is a DateHeader AND if it is not before the reference date
                final SoccerScheduleItem item = getItem(i);
                if (item instanceof DateHeaderItem && !item.date.isBefore(dateFuture)) {
                    if (count >= 2) {
                        addItem(new AppConversionItem((DateHeaderItem) item));
                        count = 0;
                    } else {
                        count++;
                    }
                }
            }
        }
        // One footer per competition id, dated now with position 100, so it sorts into today's day
        // among competitions by position. Its id comes only from the competition id, so a later
        // call yields the same id for the same competition.
        if (enableConversionFooter && getItemCount() != 0) {
            // Add footer for the FF conversion
            updateItems(competitionMap.values().stream()
                    .map(SoccerCompetition::getId)
                    .distinct()
                    .map(competitionId -> new FFConversionItem(DateTime.now(), competitionId))
                    .collect(java.util.stream.Collectors.toSet()));
        }
    }

    @NonNull
    @Override
    public final Class<SoccerScheduleItem> getItemBaseClass() {
        return SoccerScheduleItem.class;
    }


    @Override
    public final DateTime getItemDate(int adapterPosition) {
        // Returns null for positions outside 0 to count - 1 instead of throwing.
        return ((adapterPosition < 0) || (adapterPosition >= getItemCount())) ? null
                : getItem(adapterPosition).date;
    }

    @Override
    public final void removeAdSlots() {
        // Ads are collected into a set before any is removed, since each removal shifts the
        // positions the index range is scanning.
        StreamSupport.stream(IntStreams.range(0, getItemCount())
                .mapToObj(this::getItem)
                .filter(i -> i instanceof AdItem)
                .collect(Collectors.toSet()))
                .forEach(this::removeItem);

        adsRemovalCounter += 1;
    }

    /**
     * Adds ad slots among games. outsideRange is the number of games that must be counted since
     * the last ad before another may be placed. It scans backwards from the first existing ad,
     * then forwards from the last ad, or forwards over the whole list when there are no ads.
     */
    @Override
    public final void requestAdSlots(final int outsideRange) {
        final int count = getItemCount();
        // Ad positions are taken once, before any insertion; the backward pass starts from the
        // minimum.
        final IntSummaryStatistics range = IntStreams.range(0, count).filter(i -> getItem(i) instanceof AdItem).summaryStatistics();

        // One-element arrays let the lambda below update this state between calls.
        final int[] lastSlot = new int[1];
        final DateTime[] lastDate = new DateTime[1];
        final int[] lastPosition = new int[1];

        // places an ad after enough games of the same day and competition
        final IntConsumer consumer = index -> {
            final SoccerScheduleItem item = getItem(index);
            if (!(item instanceof GameItem)) {
                return;
            }
            // Each pass seeds lastDate and lastPosition from its starting ad, so that ad
            // counts as the same group.
            final boolean sameGroup = item.day.equals(lastDate[0]) && item.competitionPosition == lastPosition[0];
            lastDate[0] = item.day;
            lastPosition[0] = item.competitionPosition;
            // lastSlot counts games since the last ad placed and is not reset when the group
            // changes. An ad goes right after a game only if that game shares day and competition
            // with the previous game seen, and at least outsideRange games were counted.
            if (sameGroup && lastSlot[0] >= outsideRange) {
                addItem(new AdItem((GameItem) item));
                lastSlot[0] = 0;
            } else {
                lastSlot[0]++;
            }
        };

        // iterate backwards from the first ad (without ads: nothing)
        if (range.getCount() == 0) {
            lastSlot[0] = 0;
            lastDate[0] = null;
            lastPosition[0] = 0;
            for (int i = -1; i >= 0; i--) {
                consumer.accept(i);
            }
        } else {
            lastSlot[0] = 0;
            // Ads are inserted after position i, at higher positions, so the lower positions still
            // ahead of this backward loop stay valid.
            final int firstItem = (int) range.getMin();
            lastDate[0] = getItem(firstItem).day;
            lastPosition[0] = getItem(firstItem).competitionPosition;
            for (int i = firstItem; i >= 0; i--) {
                consumer.accept(i);
            }
        }

        // iterate forwards from the last ad (without ads: from the start)
        if (range.getCount() == 0) {
            // With no ads, lastDate is null, so the first game is never in the same group, and
            // lastSlot goes from outsideRange to outsideRange + 1. Example with outsideRange 3 and
            // six games of one group: ads go after the second and the sixth game.
            lastSlot[0] = outsideRange;
            lastDate[0] = null;
            lastPosition[0] = -1;
            // getItemCount is re-read because each ad is inserted at i + 1; the loop then reaches
            // it and skips it as a non-game.
            for (int i = 0; i < getItemCount(); i++) {
                consumer.accept(i);
            }
        } else {
            lastSlot[0] = 0;
            // The last ad's position is found again, because ads inserted by the backward pass sit
            // before it and shift it.
            final int lastItem = (int) IntStreams.range(0, getItemCount()).filter(i -> getItem(i) instanceof AdItem).summaryStatistics().getMax();
            lastDate[0] = getItem(lastItem).day;
            lastPosition[0] = getItem(lastItem).competitionPosition;
            for (int i = lastItem; i < getItemCount(); i++) {
                consumer.accept(i);
            }
        }
    }

    @Override
    public final void setAdsCallback(final AdsManager adsManager) {
        // The AdsManager serves as the callback that addGames notifies and that ad view holders
        // receive.
        this.adsCallback = adsManager;
    }

    /**
     * Base of every row. date fixes the exact sort position, and day, its start of day, is the
     * first sort key.
     */
    public abstract class SoccerScheduleItem<F extends ViewHolderFactory> implements SortedItem<F> {
        public final DateTime day;
        public final DateTime date;
        public final int competitionPosition;

        public SoccerScheduleItem(final DateTime date, final int competitionPosition) {
            this.date = date;
            // withTimeAtStartOfDay keeps the date's own time zone, so this matches the day keys
            // addGames builds from game start times.
            this.day = date.withTimeAtStartOfDay();
            this.competitionPosition = competitionPosition;
        }

        @Override
        public final int compareTo(@NonNull final SortedItem item) {
            if (item instanceof SoccerScheduleItem) {
                return compareItem.compare(this, (SoccerScheduleItem) item);
            }
            // Any other SortedItem counts as greater, so schedule items sort before it.
            return -1;
        }
    }


    public final class DateHeaderItem extends SoccerScheduleItem {
        public DateHeaderItem(final DateTime date) {
            // Integer.MIN_VALUE puts the date header before every competition of its day.
            super(date, Integer.MIN_VALUE);
        }

        @Override
        public final long getItemId() {
            // The same day gives the same id, whatever time date holds.
            return day.getMillis();
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_soccer_schedule_date;
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            if (item instanceof DateHeaderItem) {
                return this.date.equals(((DateHeaderItem) item).date);
            }
            return false;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return SoccerScheduleAdapter.this.dateHeaderItemFactory.get();
        }
    }

    public final class CompetitionHeaderItem extends SoccerScheduleItem {
        public final SoccerCompetition competition;
        public final String gameday;
        public final int gamedayNumber;

        public CompetitionHeaderItem(final SoccerCompetition competition, final String gameday, final int gamedayNumber, final DateTime date) {
            // The header shares the competition's position with its games. The date given by
            // CompetitionGroupConsumer is the start of the day, so the header sorts before them.
            super(date, competition.getPosition());
            this.competition = competition;
            this.gameday = gameday;
            this.gamedayNumber = gamedayNumber;
        }

        @Override
        public final long getItemId() {
            // Example: a competition at position 3 on a day starting at millis M gets id M + 3.
            return day.getMillis() + competition.getPosition();
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_soccer_schedule_competition;
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            if (item instanceof CompetitionHeaderItem) {
                // Only the competition is compared; the gameday title and number take no part.
                return this.competition.equals(((CompetitionHeaderItem) item).competition);
            }
            return false;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return SoccerScheduleAdapter.this.competitionHeaderItemFactory.get();
        }
    }

    public final class GameItem extends SoccerScheduleItem {
        public final SoccerGame game;
        public final SoccerCompetitionTeam teamA;
        public final SoccerCompetitionTeam teamB;
        public final Broadcast broadcast;
        public final Channel channel;

        public GameItem(final SoccerGame game, final SoccerCompetitionTeam teamA, final SoccerCompetitionTeam teamB, final Broadcast broadcast, final Channel channel) {
            // Throws NullPointerException if the game's competition is missing from
            // competitionMap, which createGameStream rules out for the games it passes.
            super(game.getStarttime(), competitionMap.get(game.getCompetition()).getPosition());
            this.game = game;
            this.teamA = teamA;
            this.teamB = teamB;
            this.broadcast = broadcast;
            this.channel = channel;
        }

        @Override
        public final long getItemId() {
            return game.getId();
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_soccer_schedule_game;
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            if (item instanceof GameItem) {
                // Contents count as unchanged unless the other item's game was updated later than
                // this one's; an equal or older time returns true.
                return !((GameItem) item).game.getUpdatedAt().isAfter(this.game.getUpdatedAt());
            }
            return false;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return SoccerScheduleAdapter.this.gameItemFactory.get();
        }
    }

    public final class AppConversionItem extends SoccerScheduleItem {
        public AppConversionItem(final DateHeaderItem header) {
            // The id is this time negated, apart from every header, game and ad id. Integer.MAX_VALUE
            // puts the banner after every competition of that day.
            super(header.date.plusMillis(1), Integer.MAX_VALUE);
        }

        @Override
        public final long getItemId() {
            return -date.getMillis();
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_app_conversion_banner;
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            // Always true: the banner shows no item data and its onBind does nothing.
            return true;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            // Each item supplies its own view holder factory through a method reference instead of
            // a shared one.
            return AppConversionItem.this::createViewHolder;
        }

        @NonNull
        private BaseViewHolder createViewHolder(final ViewGroup parent) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                                              .inflate(R.layout.app_conversion_view, parent, false)) {
                {
                    // The click listener is set once when the holder is created, since it needs no
                    // item data.
                    itemView.setOnClickListener(new AppConversionClickListener());
                }

                @Override
                public void onBind(@NonNull final RecyclerViewItem item) {
                }
            };
        }
    }

    public final class FFConversionItem extends SoccerScheduleItem {
        public final int competitionId;

        public FFConversionItem(final DateTime date, final int competitionId) {
            // Position 100 places the footer on its day after competitions positioned below 100
            // and before those above it.
            super(date, 100);
            this.competitionId = competitionId;
        }

        @Override
        public final long getItemId() {
            // One per competition, so the next page's footer replaces it. Below zero, where no
            // game id or time is, and above the negated times of banners.
            return -1L - competitionId;
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_ff_conversion_banner;
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            return true;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return FFConversionItem.this::createViewHolder;
        }

        @NonNull
        private BaseViewHolder createViewHolder(final ViewGroup parent) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                                              .inflate(R.layout.ff_conversion_view, parent, false)) {
                {
                    itemView.setOnClickListener(new FFConversionClickListener());
                }

                @Override
                public void onBind(@NonNull final RecyclerViewItem item) {
                }
            };
        }
    }

    public final class AdItem extends SoccerScheduleItem {
        public AdItem(final GameItem game) {
            // The ad gets the same position as its game and a time 2 ms later, so it sorts right
            // after that game. Example: a game at 20:00:00.000 gets an ad at 20:00:00.002.
            super(game.date.plusMillis(2), game.competitionPosition);
        }

        @Override
        public final long getItemId() {
            // The id is that shifted time in millis.
            return date.getMillis();
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_default_mobile_ad;
        }

        @Override
        public final boolean compareContents(@NonNull final SortedItem item) {
            return true;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return AdItem.this::createViewHolder;
        }

        @NonNull
        private BaseViewHolder createViewHolder(final ViewGroup parent) {
            // The counter is passed as a supplier, so the holder reads its value when it asks, not
            // when it is created.
            return new AdsAdapterItemViewHolder(parent,  adsCallback, () -> adsRemovalCounter);
        }
    }


    public final class GameItemFactory implements ViewHolderFactory {
        @Override
        public final GameViewHolder createViewHolder(final ViewGroup parent) {
            return new GameViewHolder(parent);
        }
    }

    public final class GameViewHolder extends BindingBaseViewHolder {
        public GameViewHolder(final ViewGroup parent) {
            super(parent, R.layout.soccer_game_item);
        }

        @Override
        public final void applyBinding(final ViewDataBinding viewBinding, final RecyclerViewItem item) {
            final SoccerGameItemBinding binding = (SoccerGameItemBinding) viewBinding;
            if (item instanceof GameItem) {
                final GameItem gameItem = (GameItem) item;
                binding.setContainer(new GameTeamsContainer(gameItem.game, gameItem.teamA, gameItem.teamB));
                binding.setBroadcast(gameItem.broadcast);
                binding.setChannel(gameItem.channel);
                // The click listener is replaced on each bind. It builds the game detail intent
                // from this item's game and teams only when tapped.
                binding.setLifecycleOwner(lifecycleOwner);

                // Handle on click listener
                binding.getRoot().setOnClickListener(v -> NavigationKt.navigate(v.getContext(), new IntentNavigationTarget(
                        new SoccerDeeplinkHelper(v.getContext()).getGameDetailIntent(gameItem.game, gameItem.teamA, gameItem.teamB))));
            }
        }
    }

    public final class CompetitionHeaderItemFactory implements ViewHolderFactory {
        @Override
        public final CompetitionHeaderViewHolder createViewHolder(final ViewGroup parent) {
            return new CompetitionHeaderViewHolder(parent);
        }
    }

    public final class CompetitionHeaderViewHolder extends BindingBaseViewHolder {
        public CompetitionHeaderViewHolder(final ViewGroup parent) {
            super(parent, R.layout.soccer_competition_header);
        }

        @Override
        public final void applyBinding(final ViewDataBinding viewBinding, final RecyclerViewItem item) {
            final SoccerCompetitionHeaderBinding binding = (SoccerCompetitionHeaderBinding) viewBinding;
            if (item instanceof CompetitionHeaderItem) {
                final CompetitionHeaderItem headerItem = (CompetitionHeaderItem) item;
                binding.setCompetition(headerItem.competition);
                binding.setGameday(headerItem.gameday);
                // Only a positive gameday number opens the competition detail at that gameday.
                // Otherwise the listener is cleared, so a reused holder keeps none from an earlier
                // item.
                if (headerItem.gamedayNumber > 0) {
                    binding.btnGameday.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), CompetitionDetailActivity.class)
                            .putExtra("competition", headerItem.competition)
                            .putExtra("initialGameDay", headerItem.gamedayNumber)));
                } else {
                    binding.btnGameday.setOnClickListener(null);
                }
            }
        }
    }

    public final class DateHeaderItemFactory implements ViewHolderFactory {
        @Override
        public final DateHeaderViewHolder createViewHolder(final ViewGroup parent) {
            return new DateHeaderViewHolder(parent);
        }
    }

    public final class DateHeaderViewHolder extends BindingBaseViewHolder {
        public DateHeaderViewHolder(final ViewGroup parent) {
            super(parent, R.layout.soccer_date_title);
        }

        @Override
        public final void applyBinding(final ViewDataBinding viewBinding, final RecyclerViewItem item) {
            final SoccerDateTitleBinding binding = (SoccerDateTitleBinding) viewBinding;
            // Cast without a check; DateHeaderItem is the only item returning
            // dateHeaderItemFactory.
            binding.setDate(((DateHeaderItem) item).date);
        }
    }
}

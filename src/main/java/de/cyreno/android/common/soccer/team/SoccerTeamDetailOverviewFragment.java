/*
 * Shows a soccer team's overview as a vertical list built from three asynchronous loads: next
 * games, news and competition tables. Next games go to LiveTvHeaderImageAdapterConsumer, while
 * news and table items are added to the shared adapter on UpdateALCExecutor. loadData is run from
 * onViewCreated, from the reload button and from FragmentActionRunnable kind 0. It joins the three
 * loads into one Boolean future that is handed to LoadingErrorConsumer. The same adapter hosts ad
 * slots, which the AMLAdsManager edits through the AdsAdapter methods. adapter and loadingUi are
 * set only in onViewCreated, so loadData must not run before it.
 */
package de.cyreno.android.common.soccer.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.common.ads.mobile.decoration.CardBannerAdDecoration;
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager;
import de.cyreno.android.common.ads.mobile.ui.AdsAdapter;
import de.cyreno.android.common.ads.mobile.ui.AdsManager;
import de.cyreno.android.common.ads.mobile.ui.LoadingErrorConsumer;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.app.UpdateALCExecutor;
import de.cyreno.android.common.databinding.FragmentRecyclerViewBinding;
import de.cyreno.android.common.epg.ui.detail.LiveTvHeaderImageAdapterConsumer;
import de.cyreno.android.common.epg.ui.detail.LiveTvHeaderImageAdapterExecutor;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.soccer.ui.list_items.AdItem;
import de.cyreno.android.common.soccer.ui.list_items.GroupLinkItem;
import de.cyreno.android.common.soccer.ui.list_items.GroupLinkItem$$ExternalSyntheticLambda0;
import de.cyreno.android.common.soccer.ui.list_items.TableLinkItem;
import de.cyreno.android.common.soccer.util.TeamRelegationHelper;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.android.common.ui.activities.ToolbarTitleSetter;
import de.cyreno.android.common.ui.data.LoadingUI;
import de.cyreno.android.common.ui.pagination.AdapterDataTrigger$$ExternalSyntheticLambda0;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.em2016.R;
import de.tv.android.tracking.ModuleKt;
import de.tv.android.tracking.ScreensKt;
import de.tv.android.tracking.TrackingEvent;
import de.tv.module_locator.ModuleLocatorKt;

import android.content.Intent;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.BinaryOperator;
import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

public class SoccerTeamDetailOverviewFragment extends TeamOverviewFragmentData implements ToolbarTitleSetter, AdsAdapter
{
	/**
	 * Created in onCreate and passed to every group and table item that loadData builds.
	 */
	public AdapterDataTrigger$$ExternalSyntheticLambda0 onCompetitionClickListener;
	/**
	 * requireActivity is called at click time, so a click after the fragment is detached throws.
	 */
	public Consumer<Intent> onGameClickListener;

	public AMLAdsManager adsManager;
	public AdsAdapter.Callback adsCallback;

	/**
	 * The combined Boolean result of the three loads; it is replaced on every loadData call and
	 * cancelled in onDestroy.
	 */
	public CompletableFuture<?> loadingIndicatorFuture;

	/**
	 * Replaced whenever the view is created; load callbacks read this field when they run, so they
	 * add to the current adapter.
	 */
	public SoccerTeamDetailOverviewAdapter adapter;
	public LoadingUI loadingUi;

	/**
	 * The listeners are built here, before any view exists, so they outlive view recreation.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		onCompetitionClickListener = new AdapterDataTrigger$$ExternalSyntheticLambda0(1, this);
		onGameClickListener = intent -> NavigationKt.navigate(requireActivity(), new IntentNavigationTarget(intent));
	}

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//noinspection UnnecessaryLocalVariable
		int layoutID = R.layout.fragment_recycler_view;
		FragmentRecyclerViewBinding binding = DataBindingUtil.inflate(inflater, layoutID, container, false, null);
		binding.setLoadingSoft(new ObservableBoolean(false));

		return binding.getRoot();
	}

	@Override
	public final void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = view.findViewById(R.id.list);
		loadingUi = view.findViewById(R.id.loadingUi);
		// Each reload repeats all three loads and replaces loadingIndicatorFuture.
		loadingUi.setOnReloadClickListener(this::loadData);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter = new SoccerTeamDetailOverviewAdapter());
		// Blocking descendant focus keeps the list items from taking focus.
		recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null)
		{
			ActionBar actionBar = activity.getSupportActionBar();
			if(actionBar != null) {
				actionBar.setTitle(team.getName());
			}
		}

		// Runs only after adapter and loadingUi are assigned, because loadData and its callbacks
		// use both.
		loadData();

		adsManager = new AMLAdsManager(requireActivity());
		adsManager.adIntervalSupplier = () -> 1;

		// Registers this fragment as the AdsAdapter whose slot methods below add and remove AdItem
		// entries.
		adsManager.setAdsAdapter(this);
		// Fall back to the mobile banner mediation if no game detail mediation is set
		String mediationId = getString(R.string.ad_mediation_game_detail);
		adsManager.mediationId = mediationId == null
				? adsManager.context.getString(R.string.ad_mediation_mobile_banner)
				: mediationId;
		adsManager.videoBannerDecoration = new CardBannerAdDecoration();
		adsManager.needsAds();

	}

	/**
	 * Asks each supplier from TeamOverviewFragmentData for its future, attaches a handler to each,
	 * and turns the loading state on last.
	 */
	public final void loadData()
	{
		CompletableFuture<?> nextGames = nextGamesFuture.get().thenAcceptAsync(
				new LiveTvHeaderImageAdapterConsumer(2, this),
				new LiveTvHeaderImageAdapterExecutor(3));

		// ResultConsumer kind 0 ends the loading state and adds the news item.
		CompletableFuture<?> news = newsFuture.get().thenAcceptAsync(
				new ResultConsumer(0, this),
				new UpdateALCExecutor());

		// The result maps each competition to its teams, and this callback reads loadingUi and
		// adapter at the time it runs.
		CompletableFuture<?> table = tableFuture.get().thenAcceptAsync(
				(Object result) -> {
					Map<?, ?> values = (Map<?, ?>) result;
					// Both the news and the table callbacks clear the loading state, so whichever
					// finishes first turns it off.
					loadingUi.setLoading(false);

					// Only group cups and leagues get an item, their ids count up from 20
					int count = 0;
					for (Map.Entry<?, ?> entry : values.entrySet())
					{
						String competitionType = ((SoccerCompetition) entry.getKey()).getCompetitionType();
						SortedPositionItem item = null;
						// count rises only for entries that are not skipped by continue. For
						// example, league, group cup with no usable group, another type, then
						// league get ids 20, 21, skipped and 22.
						int id = count + 20;

						// A null competition type throws NullPointerException in this string
						// switch.
						switch (competitionType)
						{
							case "group_cup":
							{
								SoccerCompetition competition = (SoccerCompetition) entry.getKey();
								@SuppressWarnings("unchecked")
								Collection<SoccerCompetitionTeam> teams = (Collection<SoccerCompetitionTeam>) entry.getValue();
								if ("group_cup".equals(competition.getCompetitionType()))
								{
									// The own team is picked from the collection with the filter
									// built from this fragment's team.
									SoccerCompetitionTeam ownTeam = (SoccerCompetitionTeam) StreamSupport.stream(teams)
											.filter(new GroupLinkItem$$ExternalSyntheticLambda0(team))
											.findFirst().orElse(null);
									// No item is built when the own team is missing or its group
									// is empty or "-", but count still advances.
									if (ownTeam != null && !TextUtils.isEmpty(ownTeam.getGroup()) && !"-".equals(ownTeam.getGroup()))
									{
										// Only the teams of the own group reach the item and
										// TeamRelegationHelper; the set keeps no table order.
										Set<SoccerCompetitionTeam> groupTeams = StreamSupport.stream(teams)
												.filter(t -> ownTeam.getGroup().equals(t.getGroup()))
												.collect(Collectors.toSet());
										String group = ownTeam.getGroup();
										TeamRelegationHelper helper = new TeamRelegationHelper(competition, groupTeams);
										item = new GroupLinkItem(id, competition, groupTeams, group, onCompetitionClickListener, helper);
									}
								}
							}
							break;

							case "league":
							{
								SoccerCompetition competition = (SoccerCompetition) entry.getKey();
								@SuppressWarnings("unchecked")
								Collection<SoccerCompetitionTeam> teams = (Collection<SoccerCompetitionTeam>) entry.getValue();
								if ("league".equals(competition.getCompetitionType()))
								{
									SoccerCompetitionTeam ownTeam = (SoccerCompetitionTeam) StreamSupport.stream(teams)
											.filter(new GroupLinkItem$$ExternalSyntheticLambda0(team))
											.findFirst().orElse(null);
									// When the own team is absent, the full team collection goes
									// to createTop4 instead of a trimmed table.
									if (ownTeam == null)
									{
										item = TableLinkItem.createTop4(id, competition, teams, onCompetitionClickListener);
									}
									else
									{
										// Objects.equals lets null groups match, so in a league
										// without groups every team stays.
										List<SoccerCompetitionTeam> tableTeams = StreamSupport.stream(teams)
												.filter(t -> Objects.equals(t.getGroup(), ownTeam.getGroup()))
												.collect(Collectors.toList());
										// Large tables only show the teams around the own team
										if (tableTeams.size() > teams.size() / 2)
										{
											// The window runs from two rows above to two rows
											// below the own team and is clamped at both ends. With
											// 18 rows and the team at index 0 it covers 0 to 3,
											// which is three rows; at index 10 it covers 8 to 13,
											// which is five rows.
											int index = tableTeams.indexOf(ownTeam);
											tableTeams = tableTeams.subList(Math.max(0, index - 2), Math.min(tableTeams.size(), index + 3));
										}
										// The helper gets every team here, unlike the group cup
										// branch, which passes only the group.
										TeamRelegationHelper helper = new TeamRelegationHelper(competition, teams);
										item = new TableLinkItem(id, competition, tableTeams, onCompetitionClickListener, helper);
									}
								}
							}
							break;

							default:
								// Other competition types add no item and do not advance count.
								continue;
						}

						// A null item, such as a group cup with no usable group, is skipped.
						Optional.ofNullable(item).ifPresent(adapter::addItem);
						count++;
					}
				}, new UpdateALCExecutor()
		);

		// Each future becomes a Boolean that is true on success or when a CancellationException is
		// among the causes of the failure; ValueFunction kind 0 logs every failure before it
		// answers.
		Set futures = (Set) RefStreams.of(nextGames, news, table)
				.map(future -> ((CompletableFuture<?>) future).handle((result, error) -> error == null || (Boolean) new ValueFunction(0).apply(error)))
				.collect(Collectors.toSet());
		// allOf waits for all three, so join no longer blocks. OR-reducing from false gives true
		// when at least one load succeeded or was cancelled. For example, a failed news load and a
		// successful table load give true.
		loadingIndicatorFuture = CompletableFuture.allOf((CompletableFuture[]) futures.toArray(new CompletableFuture[0])
		).thenApply(v -> (Boolean) StreamSupport.stream((Set<CompletableFuture<Boolean>>) futures).map(CompletableFuture::join).reduce(false, (BinaryOperator<Boolean>) new BooleanOrOperator())
		).thenAcceptAsync(new LoadingErrorConsumer(this), new UpdateALCExecutor());
		loadingUi.setLoading(true);
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Only the combined future is passed; the three load futures are not referenced here.
		Futures.cancel(loadingIndicatorFuture);
	}

	@Override
	public final String getToolbarTitle(NavigationFragmentActivity activity)
	{
		// The action bar title set in onViewCreated uses the same team name.
		return team.getName();
	}

	@Override
	public final void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Track this view on shown
		if(!hidden)
		{
			// createScreenViewEvent may return null, in which case no event is sent.
			TrackingEvent screenViewEvent = ScreensKt.createScreenViewEvent(this);
			if (screenViewEvent != null)
			{
				ModuleKt.getTracking(ModuleLocatorKt.getModules(requireContext())).sendEvent(screenViewEvent);
			}
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		adsManager.onResume();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// onStart follows onViewCreated in the fragment lifecycle, so adsManager is already set
		// here and in onResume and onStop.
		adsManager.onStart();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		adsManager.onStop();
	}

	@Override
	public final void setAdsCallback(AdsManager adsCallback)
	{
		// Stored for the AdItem instances that requestAdSlots creates.
		this.adsCallback = adsCallback;
	}

	@Override
	public final void removeAdSlots()
	{
		// Removes every matching item per call; when nothing matches, nothing is removed.
		adapter.removeItems(AdItem.class);
	}

	@Override
	public final void requestAdSlots(int count)
	{
		// Slot ids are count times ten plus one; for example, count 0 gives 1 and count 2 gives
		// 21.
		int id = (count * 10 + 1);
		adapter.updateItem(new AdItem(id, adsCallback));
	}
}

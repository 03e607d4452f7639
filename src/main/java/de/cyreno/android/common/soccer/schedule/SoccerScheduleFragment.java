/*
 * Shows the soccer schedule inside a navigation screen, driven by a SoccerScheduleDelegate that is
 * created in onCreate and bound to the list in doInitViews. Loading, availability checks, clearing
 * and display follow the same steps as the activity variant. The fragment also filters out
 * excluded competitions, opens a competition filter screen, keeps the toolbar title on the day
 * scrolled into view and tracks screen views. It reloads after a successful filter result and
 * after user data changes, which it hears between onStart and onStop.
 */
package de.cyreno.android.common.soccer.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager;
import de.cyreno.android.common.app.ActivityResultTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.soccer.competitions.CompetitionSelectionActivity;
import de.cyreno.android.common.soccer.settings.SoccerSettings;
import de.cyreno.android.common.soccer.settings.SoccerSettingsStoreDecorator;
import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.android.common.soccer.ui.SoccerScheduleScrollDateListener;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.android.common.ui.activities.ToolbarTitleSetter;
import de.cyreno.android.common.ui.fragments.RecyclerViewFragment;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.tv.android.tracking.ModuleKt;
import de.tv.android.tracking.ScreensKt;
import de.tv.android.tracking.TrackingEvent;
import de.tv.module_locator.ModuleLocatorKt;

import java.util.ArrayList;
import java.util.HashMap;

import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class SoccerScheduleFragment extends RecyclerViewFragment implements ToolbarTitleSetter {

    public static final DateTimeFormatter TITLE_FORMAT = DateUtil.getLocalFormatter("EE, dd.MM.");

    /**
     * Read from the "eventTitle" argument; when it is null, getToolbarTitle uses the default
     * schedule label.
     */
    public String eventTitle;
    public RecyclerView list;
    public AMLAdsManager adsManager;
    public SoccerScheduleDelegate scheduleDelegate;

    public Button btnTop;
    public Button btnBottom;


    @Override
    public final int getBindingLayoutId() {
        return R.layout.fragment_soccer_schedule;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventTitle = getArguments().getString("eventTitle");
        }

        // The delegate and ads manager are built here with the hosting activity as context.
        // doInitViews later binds both to the list and adapter, so this must run first.
        scheduleDelegate = new SoccerScheduleDelegate(requireActivity());
        adsManager = new AMLAdsManager(requireActivity());
        adsManager.adIntervalSupplier = () -> 6;
        setHasOptionsMenu(true);
        // the schedule leaves out the competitions that the filter excludes (the account's while logged in)
        final SoccerSettingsStoreDecorator settings = SoccerSettings.singleton.getInstance(requireContext()).store;
        // Each competition list passed to the filter loses its excluded entries, and the remaining
        // entries keep their order.
        scheduleDelegate.competitionFilter = all -> StreamSupport.stream(all).filter(competition -> !settings.isExcludedCompetition(competition)).collect(Collectors.toList());
    }

    /** The filter's RESULT_OK: its choice is stored, the schedule loads again with it. */
    public final ActivityResultLauncher<Intent> filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Any other result code, such as a cancelled filter screen, leaves the loaded schedule
        // unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            dataController.loadData();
        }
    });

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.soccer_schedule_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // the filter lists the schedule's competitions
        if (item.getItemId() == R.id.menu_item_soccer_filter && scheduleDelegate.competitions != null) {
            // Until competitions have loaded, the item falls through to the base handling. The
            // list is copied into an ArrayList because the extra requires one.
            NavigationKt.navigate(requireActivity(), new ActivityResultTarget(filterLauncher, new Intent(requireContext(), CompetitionSelectionActivity.class)
                    .putParcelableArrayListExtra("competitions", new ArrayList<>(scheduleDelegate.competitions))));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void doInitViews(View v) {
        this.list = v.findViewById(R.id.list);
        this.btnTop = v.findViewById(R.id.btnTop);
        this.btnBottom = v.findViewById(R.id.btnBottom);

        // setup games list
        SoccerScheduleAdapter adapter = new SoccerScheduleAdapter(this);
        // setup installs the layout manager, adapter and pagination, and the scroll listener and
        // buttons below depend on it.
        scheduleDelegate.setup(list, adapter);
        // Title updates are skipped while the fragment has no activity or is not visible.
        list.addOnScrollListener(new SoccerScheduleScrollDateListener(
                // the title shows the day of the first visible row while the fragment is shown
                date -> Optional.ofNullable(getActivity()).filter(activity -> isVisible())
                        .ifPresent(new SoccerScheduleFragment$$ExternalSyntheticLambda3(this, date)),
                btnTop,
                btnBottom));

        // Both buttons scroll smoothly to the first header on or after the start of today.
        btnTop.setOnClickListener(v1 -> scheduleDelegate.scrollToTime(new DateTime().withTimeAtStartOfDay(), true));
        btnBottom.setOnClickListener(v1 -> scheduleDelegate.scrollToTime(new DateTime().withTimeAtStartOfDay(), true));

        adsManager.setAdsAdapter(adapter);
    }

    @Override
    public final String getToolbarTitle(NavigationFragmentActivity activity) {
        return Optional.ofNullable(eventTitle).orElse(activity.getString(R.string.lbl_soccer_schedule));
    }

    @Override
    public final boolean isDataAvailable() {
        return scheduleDelegate.gameStreamData != null && scheduleDelegate.initialDataLoad.isDone();
    }

    @Override
    public final void isDataOutdated() {
    }

    @Override
    public final void clearUi() {
        scheduleDelegate.adapter.clearItems();
        scheduleDelegate.adapter.competitionMap = new HashMap<>();
        scheduleDelegate.adapter.teamMap = new HashMap<>();
    }

    @NonNull
    @Override
    public final CompletableFuture<?> doLoadData() {
        return scheduleDelegate.doLoadData();
    }

    @Override
    public final void displayData() {
        // Display games and TV data
        scheduleDelegate.adapter.setInitialData(scheduleDelegate.gameStreamData,
                scheduleDelegate.tvData,
                scheduleDelegate.enableConversionBanner,
                scheduleDelegate.enableConversionFooter);

        // Scrolls without animation to today's header before checking item positions, then asks
        // the ads manager for ads.
        scheduleDelegate.scrollToTime(new DateTime(), false);
        scheduleDelegate.paginate.checkItemPositions();

        adsManager.needsAds();
    }

    @Override
    public final void onResume() {
        super.onResume();
        adsManager.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so user data events arrive only while the fragment is
        // started.
        ActingUser.EVENT_BUS.register(this);
        adsManager.onStart();
        // Each start also checks the data and sends a screen view through onVisibilityRegained.
        onVisibilityRegained();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pagination is cancelled when the fragment stops; the next displayData calls
        // checkItemPositions again.
        scheduleDelegate.paginate.cancel();
        ActingUser.EVENT_BUS.unregister(this);
        adsManager.onStop();
    }

    @Override
    public final void onVisibilityRegained() {
        // When data is already available, only isDataOutdated runs, and it does nothing here;
        // otherwise the base class handles the missing data.
        if (isDataAvailable()) {
            isDataOutdated();
        } else {
            super.onVisibilityRegained();
        }

        TrackingEvent screenEvent = ScreensKt.createScreenViewEvent(this);

        // createScreenViewEvent can return null, and in that case nothing is tracked.
        if (screenEvent != null) {
            ModuleKt.getTracking(ModuleLocatorKt.getModules(requireContext())).sendEvent(screenEvent);
        }
    }

    /**
     * Delivered on the main thread, so loadData starts from the UI thread after any user data
     * change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(ActingUser.UserDataChangedEvent event) {
        dataController.loadData();
    }


}

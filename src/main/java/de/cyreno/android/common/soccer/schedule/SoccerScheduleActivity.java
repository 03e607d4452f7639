/*
 * Base screen for a full-screen soccer schedule: it inflates the list layout, lets a subclass
 * build the delegate and adapter, and forwards the toolbar activity's data lifecycle to that
 * delegate. Loading returns the delegate's future. Once isDataAvailable holds, displayData hands
 * games and TV data to the adapter, jumps to today and requests ads. The ads manager follows
 * onStart, onResume and onStop, and stopping also cancels pagination.
 */
package de.cyreno.android.common.soccer.schedule;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager;
import de.cyreno.android.common.soccer.ui.SoccerScheduleScrollDateListener;
import de.cyreno.android.common.ui.data.DataToolbarActivity;
import de.cyreno.em2016.R;

import java.util.HashMap;

import java8.util.concurrent.CompletableFuture;

import org.joda.time.DateTime;

public abstract class SoccerScheduleActivity extends DataToolbarActivity {

    public RecyclerView list;
    public SoccerScheduleDelegate scheduleDelegate;
    public AMLAdsManager adsManager;

    public Button btnTop;
    public Button btnBottom;


    @Override
    public final View getContentView(ViewGroup parent) {
        return getLayoutInflater().inflate(R.layout.activity_soccer_schedule_content, parent, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because doInitViews passes it to setupDelegate, so it must
        // already exist whenever that runs.
        adsManager = new AMLAdsManager(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void doInitViews() {
        this.list = findViewById(R.id.list);
        this.btnTop = findViewById(R.id.btnTop);
        this.btnBottom = findViewById(R.id.btnBottom);

        // Loading, display, clearUi and onStop all go through scheduleDelegate, so it has to be
        // assigned here before any of them.
        this.scheduleDelegate = setupDelegate(adsManager);

        // With a null first argument the listener only drives the two buttons and no date callback
        // is set. Both buttons scroll smoothly to the day that contains the current time.
        list.addOnScrollListener(new SoccerScheduleScrollDateListener(null, btnTop, btnBottom));
        btnTop.setOnClickListener(v -> scheduleDelegate.scrollToTime(new DateTime(), true));
        btnBottom.setOnClickListener(v -> scheduleDelegate.scrollToTime(new DateTime(), true));
    }

    public abstract SoccerScheduleDelegate setupDelegate(AMLAdsManager adsManager);

    @Override
    public final boolean isDataAvailable() {
        // Stays false until gameStreamData is set and the initial load future has completed,
        // whether normally or exceptionally.
        return scheduleDelegate.gameStreamData != null && scheduleDelegate.initialDataLoad.isDone();
    }

    @Override
    public final void isDataOutdated() {
    }

    @Override
    public final void clearUi() {
        scheduleDelegate.adapter.clearItems();
        // The lookup maps are replaced with new empty maps rather than cleared in place.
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

        // Jumps without animation to the first day header on or after today; checkItemPositions
        // then runs against the scrolled position.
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
        adsManager.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        adsManager.onStop();
        scheduleDelegate.paginate.cancel();
    }
}

/*
 * Shows the soccer schedule limited to games that can be watched as live TV in the app, reusing
 * the base schedule screen. It swaps in the live TV adapter, sets its own title, and adds a cast
 * button to the options menu when a resource flag allows it.
 */
package de.cyreno.android.common.soccer.schedule;

import android.view.Menu;

import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager;
import de.cyreno.android.common.cast.controller.OnCreateCastMenuKt;
import de.cyreno.em2016.R;

public class SoccerLiveTvScheduleActivity extends SoccerScheduleActivity {

    @Override
    public final SoccerScheduleDelegate setupDelegate(AMLAdsManager adsManager) {
        SoccerLiveTvScheduleAdapter adapter = new SoccerLiveTvScheduleAdapter(this);
        SoccerLiveTvScheduleDelegate scheduleDelegate = new SoccerLiveTvScheduleDelegate(this);
        // setup has to run before the delegate is returned, because the base activity's button
        // listeners call scrollToTime, which reads the adapter and list that setup assigns.
        scheduleDelegate.setup(list, adapter);
        adsManager.adIntervalSupplier = () -> 6;
        adsManager.setAdsAdapter(adapter);
        return scheduleDelegate;
    }

    @Override
    public final void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.title_soccer_games_livetv);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        if (getResources().getBoolean(R.bool.cast_icon_soccer_live_tv)) {
            OnCreateCastMenuKt.onCreateCastMenu(this, menu, getMenuInflater());
            // Returning true makes Android show the menu even when the base class returned false.
            result = true;
        }
        return result;
    }

}

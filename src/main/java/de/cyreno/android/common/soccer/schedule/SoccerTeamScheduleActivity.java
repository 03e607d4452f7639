/*
 * Shows the soccer schedule limited to one team, which comes from the "filterTeam" extra of the
 * launching intent. The team is stored before the parent's onCreate runs. Both the list adapter
 * and the toolbar title are then built from it.
 */
package de.cyreno.android.common.soccer.schedule;

import android.os.Bundle;

import androidx.core.content.IntentCompat;

import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager;

import java8.util.Optional;

public class SoccerTeamScheduleActivity extends SoccerScheduleActivity {

    public SoccerTeam filterTeam;

    @Override
    public final void onCreate (final Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set for work done during the parent's
        // creation; it is null when the intent carries no such extra.
        filterTeam = IntentCompat.getParcelableExtra( getIntent(), "filterTeam", SoccerTeam.class );
        super.onCreate( savedInstanceState );
    }

    @Override
    public final SoccerScheduleDelegate setupDelegate (AMLAdsManager adsSource) {
        SoccerTeamScheduleAdapter adapter = new SoccerTeamScheduleAdapter( filterTeam, this );
        SoccerScheduleDelegate d = new SoccerScheduleDelegate( this );
        d.setup( list, adapter );
        // The ads manager gets a fixed interval of 6 and the same adapter the delegate fills the
        // list with, so ads and games share one adapter.
        adsSource.adIntervalSupplier = () -> 6;
        adsSource.setAdsAdapter( adapter );
        return d;
    }

    @Override
    public final void setupToolbar () {
        super.setupToolbar();
        // If there is no action bar, nothing is changed.
        Optional.ofNullable( getSupportActionBar() ).ifPresent( actionBar -> {
            // Without a filter team only the title is cleared; with one, the title is its name.
            if ( filterTeam == null ) {
                actionBar.setTitle( null );
            } else {
                actionBar.setTitle( filterTeam.getName() );
                actionBar.setSubtitle( null );
            }
        } );
    }
}

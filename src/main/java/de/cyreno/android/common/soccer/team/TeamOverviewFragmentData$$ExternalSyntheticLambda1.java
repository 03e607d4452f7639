/*
 * A Supplier whose get chooses its work by classId: 0 fetches the latest news for the target
 * fragment's team and maps the result through a LiveTvPermissions$$ExternalSyntheticLambda2 built
 * with 2, and any other id reads the adsRemovalCounter from the outer adapter of an AdItem target.
 */
package de.cyreno.android.common.soccer.team;

import de.cyreno.android.common.livetv.data.LiveTvPermissions$$ExternalSyntheticLambda2;
import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter;

import java8.util.function.Supplier;

public final class TeamOverviewFragmentData$$ExternalSyntheticLambda1 implements Supplier {
    public final int classId;
    public final Object target;

    public TeamOverviewFragmentData$$ExternalSyntheticLambda1(int i, Object target) {
        this.classId = i;
        this.target = target;
    }

    @Override
    public final Object get() {
        int i = this.classId;
        Object target = this.target;
        // The target's runtime type must match the id, or the cast throws ClassCastException.
        switch (i) {
            case 0:
                TeamOverviewFragmentData teamOverviewFragmentData = (TeamOverviewFragmentData) target;
                return teamOverviewFragmentData.teamNewsLoader.teamNewsLoader.latestNewsFetcher.apply(teamOverviewFragmentData.team).thenApply(new LiveTvPermissions$$ExternalSyntheticLambda2(2));
            default:
                return ((LiveStreamChannelsOverviewAdapter.AdItem) target).outer.adsRemovalCounter;
        }
    }
}

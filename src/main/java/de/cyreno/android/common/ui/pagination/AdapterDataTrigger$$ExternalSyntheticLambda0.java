/*
 * Implements Consumer with two behaviours picked by the id given at construction. Id 0 runs the
 * stored Runnable and ignores the argument. Any other id treats the stored object as a
 * SoccerTeamDetailOverviewFragment and the argument as a SoccerCompetition, and opens
 * CompetitionDetailActivity for that competition from the fragment's activity.
 */
package de.cyreno.android.common.ui.pagination;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity;
import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewFragment;

import java8.util.function.Consumer;

public final /* synthetic */ class AdapterDataTrigger$$ExternalSyntheticLambda0 implements Consumer {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ AdapterDataTrigger$$ExternalSyntheticLambda0(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    public final void accept(Object obj) {
        // A stored object or argument of the wrong type for the id fails with a ClassCastException
        // at the cast below.
        switch (this.$r8$classId) {
            case 0:
                ((Runnable) this.f$0).run();
                return;
            default:
                SoccerTeamDetailOverviewFragment soccerTeamDetailOverviewFragment = (SoccerTeamDetailOverviewFragment) this.f$0;
                SoccerCompetition soccerCompetition = (SoccerCompetition) obj;
                // requireActivity throws IllegalStateException if the fragment is not attached, so
                // this branch must only run while it is.
                FragmentActivity requireActivity = soccerTeamDetailOverviewFragment.requireActivity();
                FragmentActivity requireActivity2 = soccerTeamDetailOverviewFragment.requireActivity();
                Intent intent = new Intent(requireActivity2, CompetitionDetailActivity.class);
                // The competition travels in the Intent under the key "competition", with
                // "initialGameDay" set to 0.
                intent.putExtra("competition", soccerCompetition);
                intent.putExtra("initialGameDay", 0);
                NavigationKt.navigate(requireActivity, new IntentNavigationTarget(intent));
                return;
        }
    }
}

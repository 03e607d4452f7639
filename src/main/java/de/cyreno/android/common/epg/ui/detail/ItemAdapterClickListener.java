/*
 * Dispatches a view click by an integer class id, treating the two stored objects differently for
 * each id. Id 0 treats them as a next-broadcasts adapter and a broadcast/channel pair, and
 * forwards both halves to the scroller's click consumer. Any other id treats both as team items,
 * flips the second item's selection and reports the new state.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.view.View;

import androidx.core.util.Pair;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.soccer.push.team.SoccerTeamPushOverviewFragmentAdapter;

public final class ItemAdapterClickListener implements View.OnClickListener {
    private final int classId;
    private final Object first;
    private final Object second;

    public ItemAdapterClickListener(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        switch(classId) {
            case 0: {
                ItemNextBroadcastsScroller.ItemAdapter adapter = (ItemNextBroadcastsScroller.ItemAdapter) first;
                final Pair item = (Pair)second;
                // The Pair is raw, so each half is cast here, and a mismatched pair type only
                // shows up as a ClassCastException at click time.
                adapter.outer.onItemClickListener.accept((Broadcast) item.first, (Channel) item.second);
            } break;
            default: {
                SoccerTeamPushOverviewFragmentAdapter.TeamItem resultAdapter = (SoccerTeamPushOverviewFragmentAdapter.TeamItem) first;
                SoccerTeamPushOverviewFragmentAdapter.TeamItem resultItem = (SoccerTeamPushOverviewFragmentAdapter.TeamItem) second;
                // Toggle selection
                resultItem.isSelected.set(!resultItem.isSelected.get());
                // Callback
                if (resultAdapter.outer.onCheckedChangeListener != null) {
                    // The listener is optional, and the selection has already been toggled before
                    // this check, so the state changes even when no listener is set.
                    resultAdapter.outer.onCheckedChangeListener.accept(resultItem.team, resultItem.isSelected.get());
                }
            }
        }
    }
}

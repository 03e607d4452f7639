package de.cyreno.android.common.soccer.push.team;

import java.util.List;
import java.util.function.Consumer;

/**
 * Unchecks the stored checked state of the given id if it is not contained in the list of checked ids.
 */
public final class CheckedStateUncheckConsumer implements Consumer<String> {

    private final SoccerTeamPushOverviewFragmentAdapter adapter;
    private final List checkedIds;

    public CheckedStateUncheckConsumer(SoccerTeamPushOverviewFragmentAdapter adapter, List checkedIds) {
        this.adapter = adapter;
        this.checkedIds = checkedIds;
    }

    @Override
    public void accept(String teamOrCompetitionId) {
        // Ids with no stored state are ignored and no entry is added. This only ever clears a
        // state and never sets one to true.
        this.adapter.checkedState.computeIfPresent(teamOrCompetitionId, (key, value) -> {
            // The key is matched with List.contains, which compares by equals.
            if (!checkedIds.contains(key)) {
                value.set(false);
            }
            return value;
        });
    }

}

package de.cyreno.android.common.soccer.push.team;

import androidx.databinding.ObservableBoolean;

import java.util.function.Consumer;

/**
 * Makes sure that a checked state is stored for the given team id.
 */
public final class CheckedStateComputeConsumer implements Consumer<String> {

    private final SoccerTeamPushOverviewFragmentAdapter adapter;

    public CheckedStateComputeConsumer(SoccerTeamPushOverviewFragmentAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void accept(String teamId) {
        // An existing entry is kept (and checked), so views already bound to it stay attached.
        // Only a missing id gets a new state.
        this.adapter.checkedState.compute(teamId, (key, value) -> {
            if (value == null) {
                value = new ObservableBoolean(false);
            }
            value.set(true);
            return value;
        });
    }

}

/*
 * Receives the result of an asynchronous request, with the meaning of that result and the type of
 * target chosen by kind. Kinds 0 and 1 treat the result as an Intent and navigate to it, using
 * either a Context target or the context of the holder's channel detail adapter. Any other kind
 * treats it as a collection of upcoming games for a team fragment.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Context;
import android.content.Intent;

import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.epg.ui.adapter.EpgChannelDetailAdapter;
import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewFragment;
import de.cyreno.android.common.soccer.ui.list_items.NextGamesPagerItem;
import de.cyreno.em2016.R;

import java.util.Collection;

import java8.util.function.Consumer;

/**
 * Shared result consumer; {@code kind} selects the behaviour for the type of {@code target}.
 */
public final  class LiveTvHeaderImageAdapterConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // The interface is raw, so obj arrives untyped and each branch casts it to what
                // its kind expects.
                NavigationKt.navigate((Context) this.target, new IntentNavigationTarget((Intent) obj));
                return;
            case 1:
                EpgChannelDetailAdapter.BroadcastItemHolder holder = (EpgChannelDetailAdapter.BroadcastItemHolder) this.target;
                NavigationKt.navigate(holder.channelDetailAdapter.context, new IntentNavigationTarget((Intent) obj));
                return;
            default:
                final SoccerTeamDetailOverviewFragment fragment = (SoccerTeamDetailOverviewFragment) this.target;
                final Collection games = (Collection) obj;

                // Loading stops in every outcome: a null list shows the load error, an empty one
                // adds nothing, and a non-empty one adds a next-games pager item to the fragment's
                // adapter.
                fragment.loadingUi.setLoading(false);

                if (games == null) {
                    fragment.loadingUi.onError(fragment.getString(R.string.error_data_load), true);
                } else if (games.size() > 0) {
                    final NextGamesPagerItem item = new NextGamesPagerItem(fragment.getActivity(), games, fragment.onGameClickListener, fragment.team);
                    fragment.adapter.addItem(item);
                }
                return;
        }
    }

    public LiveTvHeaderImageAdapterConsumer(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}

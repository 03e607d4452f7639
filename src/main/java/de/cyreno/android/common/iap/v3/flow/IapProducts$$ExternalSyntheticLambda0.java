/*
 * Performs one of three actions on a captured target, chosen by id. Id 0 posts a fetched product
 * list into an IapProducts holder. Id 1 opens the channel detail screen for the given channel at
 * the EPG fragment's current time. Any other id removes the given group item from a competition
 * adapter.
 */
package de.cyreno.android.common.iap.v3.flow;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.epg.ui.activities.EpgChannelDetailActivity;
import de.cyreno.android.common.epg.ui.fragments.EpgFragment;
import de.cyreno.android.common.soccer.competitions.CompetitionGroupAdapter;

import java.util.List;

import java8.util.function.Consumer;

public final class IapProducts$$ExternalSyntheticLambda0 implements Consumer {
	public final int $r8$classId;
	/**
	 * Holds the target the chosen action runs against; its type depends on the id.
	 */
	public final Object f$0;

	public IapProducts$$ExternalSyntheticLambda0(int i, Object target) {
		this.$r8$classId = i;
		this.f$0 = target;
	}

	@Override
	public final void accept(Object obj) {
		int i = this.$r8$classId;
		Object obj2 = this.f$0;
		switch (i) {
			case 0:
				((IapProducts) obj2).postValue((List) obj);
				return;
			case 1:
				EpgFragment epgFragment = (EpgFragment) obj2;
				Channel channel = (Channel) obj;
				FragmentActivity requireActivity = epgFragment.requireActivity();
				FragmentActivity requireActivity2 = epgFragment.requireActivity();
				long millis = epgFragment.epgTime.getMillis();
				// The intent carries the channel and the fragment's EPG time in milliseconds, so
				// the detail screen opens at that moment.
				Intent intent = EpgChannelDetailActivity.Companion.createIntent(requireActivity2, channel, millis);
				NavigationKt.navigate(requireActivity, new IntentNavigationTarget(intent));
				return;
			default:
				((CompetitionGroupAdapter) obj2).removeItem((CompetitionGroupAdapter.GroupItem) obj);
				return;
		}
	}
}

/*
 * Acts as a function whose conversion is chosen by kind. Kind 0 wraps an adapter in a kind-0
 * ContentListDelegate. Kind 1 extracts a selection item's value as a String. Kind 2 returns a
 * schedule item's day. Any other kind waits for a future and returns its result as a Boolean.
 */
package de.cyreno.android.common.epg.ui.detail;

import de.cyreno.android.common.livetv.ui.dialogs.StreamSettingsSelectionAdapter;
import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter;

import java.util.Objects;

import java.util.Comparator;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;

public final class ContentListMapper implements Function {
	public final int kind;

	public ContentListMapper(final int kind) {
		this.kind = kind;
	}

	public Object apply(final Object t) {
		switch(kind) {
		case 0:
			final EpgDetailItemAdapter adapter = (EpgDetailItemAdapter) t;
			// A null adapter fails here rather than later, when the delegate is applied.
			Objects.requireNonNull(adapter);
			return new ContentListDelegate(0, adapter);
		case 1:
			return (String) ((StreamSettingsSelectionAdapter.Item) t).value;
		case 2:
			final SoccerScheduleAdapter.SoccerScheduleItem item = (SoccerScheduleAdapter.SoccerScheduleItem) t;
			final Comparator<SoccerScheduleAdapter.SoccerScheduleItem> compareItem = SoccerScheduleAdapter.compareItem;
			return item.day;
		default:
			// join blocks the calling thread until the future completes and rethrows an
			// exceptional completion as an unchecked exception.
			return (Boolean) ((CompletableFuture) t).join();
		}
	}
}

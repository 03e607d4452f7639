/*
 * Opens the detail screen for a broadcast on a channel: each call builds an intent through
 * EpgDetailActivity and sends it through the app's navigation, using the stored context.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Context;
import android.content.Intent;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;

import java8.util.function.BiConsumer;

public final class OpenBroadcastDetailConsumer implements BiConsumer<Broadcast, Channel> {
	public final Context context;


	public OpenBroadcastDetailConsumer (final Context context) { this.context = context; }

	// region Overrides


	@Override // BiConsumer
	public final void accept (final Broadcast broadcast, final Channel channel) {
		// A new intent is created on each call, so one consumer can open any number of different
		// broadcasts.
		final Intent intent = EpgDetailActivity.Companion.createIntent(this.context, broadcast, channel);
		NavigationKt.navigate(this.context, new IntentNavigationTarget(intent));
	}

	// endregion
}

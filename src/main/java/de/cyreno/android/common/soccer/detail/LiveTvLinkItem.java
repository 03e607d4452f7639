/*
 * A recycler card listing channels with their program data for a game. When a channel is tapped,
 * it either opens the live TV player or hands the channel to the caller's click listener. The item
 * carries the Context, stream helper, settings and callback, and ViewFactory binds them to the
 * layout on each bind.
 */
package de.cyreno.android.common.soccer.detail;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.AppSettings;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.SoccerLivetvLinkBinding;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.Collection;

import java8.util.function.Consumer;

public final class LiveTvLinkItem extends SortedPositionItem {

	@NonNull public final Context             context;
	@NonNull public final LiveStreamUtils     liveStreamUtils;
	@NonNull public final Collection<ChannelBroadcastContainer> epgData;
	@NonNull public final AppSettings appSettings;
	@NonNull public final Consumer<Channel> onItemClickListener;

	/**
	 * Unlike the other cards here, the priority comes from the caller, so the card's slot is set
	 * where it is created.
	 */
	public LiveTvLinkItem(int priority, @NonNull FragmentActivity context, @NonNull LiveStreamUtils liveStreamUtils, @NonNull Collection<ChannelBroadcastContainer> epgData, @NonNull AppSettings appSettings, @NonNull Consumer<Channel> onItemClickListener) {
		super(priority);
		this.context = context;
		this.liveStreamUtils = liveStreamUtils;
		this.epgData = epgData;
		this.appSettings = appSettings;
		this.onItemClickListener = onItemClickListener;
	}

	//region SortedItem implementation
	@Override
	public int getViewType() {
		return R.id.view_type_soccer_livetv_link_item;
	}

	@NonNull
	@Override
	public ViewHolderFactory getViewHolderFactory() {
		return new ViewFactory();
	}

	@Override
	public boolean compareContents(@NonNull final SortedItem other) {
		return false;
	}
	//endregion


	public final static class ViewFactory extends BindingViewHolderFactory<SoccerLivetvLinkBinding, LiveTvLinkItem> {
		public ViewFactory() {
			super(R.layout.soccer_livetv_link, LiveTvLinkItem.class, (dataBinding, item) -> {
				dataBinding.setEpgData(item.epgData);

				dataBinding.setOnClickListener((channel, broadcast) -> {
					// The player path needs both live TV to be enabled and the tapped channel to
					// offer live TV; otherwise the tap goes to onItemClickListener.
					if (item.liveStreamUtils.isLiveTvEnabled() && channel.getLivetv()) {
						// When the setting for soccer events playing live TV is on, starting the
						// user's own channel is not allowed, and the reverse when it is off.
						boolean allowStartUserChannel = !item.appSettings.get().getSoccereventPlaysLivetv();

						// Navigation waits for the player intent. thenAcceptAsync runs it on the
						// future's default async executor rather than on the calling thread. If
						// the request fails, navigation is skipped.
						item.liveStreamUtils.requestPlayerIntent(item.context, channel, allowStartUserChannel)
							.thenAcceptAsync(intent -> {
								NavigationKt.navigate(item.context, new IntentNavigationTarget(intent));
							});
					} else {
						// Channels without live TV, or any tap while live TV is off, are passed to
						// the caller unchanged.
						item.onItemClickListener.accept(channel);
					}
				});
			});
		}
	}
}

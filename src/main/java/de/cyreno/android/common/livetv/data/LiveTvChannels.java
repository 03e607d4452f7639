/*
 * Turns a channel source and a permission map into a live list of the channels the user may watch
 * through a supported stream type. The constructor registers both sources on one MediatorLiveData,
 * and a change in either reruns combineData. combineData reads the latest value of both, so each
 * result reflects the newest pair. Each entry is a LiveTvChannel that pairs a channel with its
 * permission.
 */
package de.cyreno.android.common.livetv.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class LiveTvChannels {
	@NonNull
	public final List<String> supportedStreamTypes;

	@NonNull
	public final MediatorLiveData<Collection<LiveTvChannel>> data;

	public LiveTvChannels(@NonNull LiveData<Collection<Channel>> channelData, @NonNull MediatorLiveData<Map<String, LiveTvPermission>> permissionData, @NonNull String[] supportedStreamTypes) {
		// Stored as a list so that the stream-type check can call contains on it.
		this.supportedStreamTypes = Arrays.asList(supportedStreamTypes);
		this.data = new MediatorLiveData<>();

		// Subscribe to channels and permissions and update the data
		this.data.addSource(channelData, ignored -> combineData(channelData, permissionData));
		// Both sources lead to the same recombination, so whichever source delivers second
		// produces the first value.
		this.data.addSource(permissionData, ignored -> combineData(channelData, permissionData));
	}

	public final void combineData(@NonNull LiveData<Collection<Channel>> channelData, @NonNull LiveData<Map<String, LiveTvPermission>> permissionData) {
		Collection<Channel> currentChannelData = channelData.getValue();
		Map<String, LiveTvPermission> currentPermissionData = permissionData.getValue();
		// Until both sources hold a value, data keeps its previous value; a null here returns
		// without clearing the list.
		if (currentChannelData == null || currentPermissionData == null) {
			// Nothing to do yet.
			return;
		}

		List<LiveTvChannel> channels = (List<LiveTvChannel>) StreamSupport.stream(currentChannelData)
				// Remove all channels not included in permissions
				.filter(channel -> currentPermissionData.containsKey(channel.getId()))

				// Map to the new format
				.map(channel -> new LiveTvChannel(channel, currentPermissionData.get(channel.getId())))

				// Filter the unsupported channels
				.filter(channel -> StreamSupport.stream(channel.permission.getStreamTypes()).anyMatch(supportedStreamTypes::contains))
				.collect(Collectors.toList());
		this.data.setValue(channels);
	}


	/**
	 * Pairs a channel with the permission that admits it, plus per-channel live slots for what is
	 * currently airing.
	 */
	public static class LiveTvChannel {
		@NonNull
		public final Channel channel;
		@NonNull
		public final LiveTvPermission permission;
		/** The channel's slug; null without a channel. */
		public final String slug;
		/** The broadcast now on the channel and its title, as the player's channel list hands them on. */
		public final MutableLiveData<String> currentBroadcastTitle = new MutableLiveData<>();
		public final MutableLiveData<Broadcast> currentBroadcast = new MutableLiveData<>();

		public LiveTvChannel(@NonNull Channel channel, @NonNull LiveTvPermission permission) {
			this.channel = channel;
			this.permission = permission;
			this.slug = channel != null ? channel.getSlug() : null;
		}

		/**
		 * Equality uses only channel and permission and ignores the slug and both live fields;
		 * hashCode uses the same two fields, so equal entries hash alike.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			LiveTvChannel that = (LiveTvChannel) o;
			return Objects.equals(channel, that.channel)
					&& Objects.equals(permission, that.permission);
		}

		@Override
		public int hashCode() {
			return Objects.hash(channel, permission);
		}
	}
}

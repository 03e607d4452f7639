/*
 * Pairs a channel with a broadcast that may be null and gives the pair a sort order and Parcelable
 * support. Sorting uses COMPARE_NATURAL, while equals and hashCode look only at the channel, so
 * two containers for the same channel but different broadcasts are equal. Writing to and reading
 * from a Parcel use the same field order.
 */
package de.cyreno.android.common.epg.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;

import java.util.Comparator;

import java8.util.Comparators;
import java8.util.Objects;

/**
 * Container class to hold a specific {@link Broadcast} and its {@link Channel}.
 */
public final class ChannelBroadcastContainer implements Comparable<ChannelBroadcastContainer>, Parcelable {
	@NonNull
	public final Channel   channel;
	public final Broadcast	broadcast;

	/**
	 * Creates a new ChannelBroadcastContainer with a specific {@link Channel}.
	 * @param broadcast The {@link Broadcast}.
	 * @param channel The {@link Channel}.
	 */
	public ChannelBroadcastContainer(final Broadcast broadcast, @NonNull final Channel channel) {
		this.channel = channel;
		this.broadcast = broadcast;
	}

	/**
	 * Orders containers by broadcast start time (containers without broadcast last), then by channel.
	 */
	public static final Comparator<ChannelBroadcastContainer> COMPARE_NATURAL = Comparators.thenComparing(
		Comparators.comparing(
			channelBroadcastContainer -> channelBroadcastContainer.broadcast,
			new ChannelBroadcastComparator()
		),
		Comparators.thenComparing(
			Comparators.comparing(
				channelBroadcastContainer -> channelBroadcastContainer.channel,
				Comparators.comparing(Channel::getRank)
			),
			Comparators.comparing(channelBroadcastContainer -> channelBroadcastContainer.channel)
		)
	);

	@Override
	public int compareTo(@NonNull final ChannelBroadcastContainer o) {
		return COMPARE_NATURAL.compare(this, o);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;
		final ChannelBroadcastContainer that = (ChannelBroadcastContainer) o;
		// The broadcast is ignored, which keeps equality consistent with hashCode on the channel
		// alone.
		return Objects.equals(this.channel, that.channel);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.channel);
	}

	@Override
	public int describeContents() {
		// Zero signals that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The channel must be written before the broadcast because the Parcel constructor reads
		// them in that order.
		dest.writeParcelable(this.channel, flags);
		dest.writeParcelable(this.broadcast, flags);
	}

	public ChannelBroadcastContainer(Parcel in) {
		this.channel = in.readParcelable(Channel.class.getClassLoader());
		this.broadcast = in.readParcelable(Broadcast.class.getClassLoader());
	}

	public static final Parcelable.Creator<ChannelBroadcastContainer> CREATOR = new Parcelable.Creator<ChannelBroadcastContainer>() {
		@Override
		public ChannelBroadcastContainer createFromParcel(Parcel source) {
			return new ChannelBroadcastContainer(source);
		}

		@Override
		public ChannelBroadcastContainer[] newArray(int size) {
			return new ChannelBroadcastContainer[size];
		}
	};
}

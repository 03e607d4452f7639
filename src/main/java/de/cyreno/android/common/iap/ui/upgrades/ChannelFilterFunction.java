/*
 * Kotlin function that maps a collection of live TV channel wrappers to a list of their channels
 * whose id is in the given set. IapProductPlanAdapter passes it to Transformations.map to show the
 * channels a plan includes.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import de.cyreno.android.common.livetv.data.LiveTvChannels;

import java.util.Collection;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.jvm.functions.Function1;

final class ChannelFilterFunction implements Function1 {
	private final Set channelIds;
	ChannelFilterFunction(Set channelIds){
		this.channelIds = channelIds;
	}
	@Override
	public Object invoke(Object channels) {
		// Wrappers with a null channel are dropped before the id check, so getId is never called
		// on null.
		return StreamSupport.stream((Collection<LiveTvChannels.LiveTvChannel>)channels)
				.filter(liveTvChannel -> liveTvChannel.channel != null)
				.filter(liveTvChannel -> channelIds.contains(liveTvChannel.channel.getId()))
				.map(liveTvChannel -> liveTvChannel.channel)
				.collect(Collectors.toList());
	}
}

/*
 * Maps a channel to a LiveData of its current broadcast, backed by CurrentChannelBroadcast with
 * the loader's getBroadcasts as source. Used as a switchMap function.
 */
package de.cyreno.android.common.cast.controller;

import androidx.lifecycle.LiveData;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.epg.data.CurrentChannelBroadcast;

import kotlin.jvm.functions.Function1;

public final class ChannelToBroadcastFunction implements Function1<Channel, LiveData<Broadcast>>
{
	private final BroadcastsLoader loader;
	
	public ChannelToBroadcastFunction( BroadcastsLoader loader )
	{
		this.loader = loader;
	}
	
	@Override
	public LiveData<Broadcast> invoke( Channel channel )
	{
		// Each call builds a new CurrentChannelBroadcast, so every channel change starts a fresh
		// observable. A null channel gives null.
		return channel == null ? null : new CurrentChannelBroadcast(channel, loader::getBroadcasts);
	}
}

/*
 * Resolves a channel id to a LiveData of the matching channel from the shared channel map.
 */
package de.cyreno.android.common.cast.controller;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.epg.data.Channels;

import kotlin.jvm.functions.Function1;

public final class ChannelIdToMappedChannelsFunction implements Function1<String, LiveData<Channel>>
{
	private final Channels channels;
	
	public ChannelIdToMappedChannelsFunction( Channels channels )
	{
		this.channels = channels;
	}
	
	@Override
	public LiveData<Channel> invoke( String input )
	{
		// A null id yields a null LiveData instead of an observable. Otherwise the lookup is
		// redone each time mappedChannels emits a new map.
		return input == null ? null : Transformations.map(channels.mappedChannels, mappedChannels -> mappedChannels.get( input ) );
	}
}

package de.cyreno.android.common.cast.controller;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.cast.CastConnectionProvider;
import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.epg.data.Channels;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.tv.android.cast.CastConnection;
import de.tv.android.cast.CastState;
import de.tv.android.cast.CastTrack;

import java.util.List;

import java8.util.Optional;
import java8.util.stream.Collectors;

public final class CurrentCastSessionViewModel extends AndroidViewModel
{
	
	/** Name of the cast device used. */
	@NonNull public final LiveData<String> deviceData;
	
	/** Data for the channel that is currently being casted. */
	@NonNull public final LiveData<Channel> channelData;
	
	/** Data for the broadcast that is currently being casted. */
	@NonNull public final LiveData<Broadcast> broadcastData;
	
	/** Audio tracks provided by the cast device. */
	@NonNull public final LiveData<List<CastTrack>> audioTracks;
	
	/** Subtitle tracks provided by the cast device */
	@NonNull public final LiveData<List<CastTrack>> subtitleTracks;
	
	
	public CurrentCastSessionViewModel (@NonNull Application application)
	{
		super(application);

        CastConnection castConnection = CastConnectionProvider.INSTANCE.getInstance(application);

        // Current cast device
        deviceData = Transformations.map(castConnection.getCastDevice(), device ->
                device == null ? null : device.getName());

        // Current tv channel
		ChannelsLoader instance = ChannelsLoader.getInstance(application);
		final CastStateChannelIdFunction castStateChannelIdFunction = new CastStateChannelIdFunction();
		final Channels channels = new Channels(instance::loadChannelsAndGroups);
		// Channel id of the current cast state
		final MediatorLiveData<String> channelId = new MediatorLiveData<>();
		channelId.addSource(castConnection.getCastState(),
			castState -> channelId.setValue(castStateChannelIdFunction.apply(castState)));
        // Looks the id up in the loaded channels and follows updates of that channel map.
        channelData = Transformations.switchMap(
	        channelId,
	        new ChannelIdToMappedChannelsFunction(channels));
        
		// Current broadcast
		broadcastData = Transformations.switchMap(channelData, new ChannelToBroadcastFunction(BroadcastsLoader.getInstance(application)));
		
        // Audio tracks
        audioTracks = Transformations.map(castConnection.getCastState(), castState ->
            Optional.ofNullable(castState)
                .stream()
                .flatMap(CastState::getTracks)
                .filter(new AudioTrackPredicate()).collect(Collectors.toList())
        );
        
        // Subtitle tracks
        subtitleTracks = Transformations.map(castConnection.getCastState(), new CastStateToTracksFunction());
    }
}

package com.zalnenor.android.min;

import com.iab.omid.library.feedad.adsession.AdSession;
import com.iab.omid.library.feedad.adsession.media.InteractionType;
import com.iab.omid.library.feedad.adsession.media.VastProperties;

public final class VastEventTracker {
	public final AdSession session;
	public final AdRequest player;
	public final Supplier2<Float> volume;
	public final Mapper<AdRequest, VastProperties> vastProperties;
	public final OmidEventDispatcher events;

	public VastEventTracker(
			AdSession session,
			AdRequest player,
			Supplier2<Float> volume,
			Mapper<AdRequest, VastProperties> vastProperties,
			OmidEventDispatcher events) {
		this.session = session;
		this.player = player;
		this.volume = volume;
		this.vastProperties = vastProperties;
		this.events = events;
	}

	/**
	 * Events without a type are ignored.
	 */
	public final void dispatch(EventContext event) {
		if (event.getEventType() == null) return;
		// Dispatches on the position of the event within TrackingEvent2.
		switch (event.getEventType().ordinal()) {
			case 1: events.start(player.media.getDuration(), volume.get()); break;
			case 2: events.firstQuartile(); break;
			case 3: events.midpoint(); break;
			case 4: events.thirdQuartile(); break;
			case 5: events.complete(); break;
			case 6:
			// Both cases report a volume change; the muted flag is true only for the mute event.
			case 7: events.volumeChange(volume.get(), event.getEventType() == TrackingEvent2.mute); break;
			case 8: events.pause(); break;
			case 10: events.resume(); break;
			case 16: events.skipped(); break;
			case 17: events.userInteraction(InteractionType.CLICK); break;
			case 22: events.impressionOccurred(); break;
			case 35: events.scheduleLoaded(vastProperties.apply(player)); break;
			default: break;
		}
	}
}

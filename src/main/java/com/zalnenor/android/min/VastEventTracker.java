/*
 * Translates VAST tracking events into calls on the OMID event dispatcher. When an event needs
 * them, it reads the media duration, the current volume or the VAST properties from the player.
 */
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

	public final void dispatch(EventContext event) {
		// Events without a type are dropped, which also keeps the switch from throwing on a null
		// enum.
		if (event.getEventType() == null) return;
		switch (event.getEventType()) {
			case start: events.start(player.media.getDuration(), volume.get()); break;
			case firstQuartile: events.firstQuartile(); break;
			case midpoint: events.midpoint(); break;
			case thirdQuartile: events.thirdQuartile(); break;
			case complete: events.complete(); break;
			case unmute:
			// Mute and unmute share one call: the flag is true only for mute, and the volume is
			// read afresh from the supplier.
			case mute: events.volumeChange(volume.get(), event.getEventType() == TrackingEvent.mute); break;
			case pause: events.pause(); break;
			case resume: events.resume(); break;
			case skip: events.skipped(); break;
			case click: events.userInteraction(InteractionType.CLICK); break;
			case impression: events.impressionOccurred(); break;
			case loaded: events.scheduleLoaded(vastProperties.apply(player)); break;
			// Any other event type is ignored.
			default: break;
		}
	}
}

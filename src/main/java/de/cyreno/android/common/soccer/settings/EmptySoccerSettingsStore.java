package de.cyreno.android.common.soccer.settings;

/**
 * The end of the chain of soccer settings: no team, nothing excluded, nothing kept.
 */
public final class EmptySoccerSettingsStore extends SoccerSettingsStoreDecorator {

	public EmptySoccerSettingsStore() {
		super(null);
	}
}

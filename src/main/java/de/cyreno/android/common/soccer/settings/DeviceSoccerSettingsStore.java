/*
 * Keeps soccer settings on the device in a private SharedPreferences file: the favourite team id,
 * the excluded competition ids and the time of the last change, layered in front of a next store.
 * The constructor loads the timestamp and the excluded ids once into fields. Each setter first
 * passes the value on to the next store, then writes through editPreferences, which stamps the
 * time of every edit. The favourite team is read from preferences on each call, while exclusions
 * are answered from the in-memory set and the next store.
 */
package de.cyreno.android.common.soccer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import de.cyreno.android.api.models.SoccerCompetition;

import java.util.HashSet;
import java.util.Set;

import java8.util.Objects;
import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class DeviceSoccerSettingsStore extends SoccerSettingsStoreDecorator {
	@NonNull public final Context context;

	public long updatedAt;
	public Set<Integer> excludedCompetitions;

	@SuppressWarnings("unchecked")
	public DeviceSoccerSettingsStore (@NonNull final Context context, @NonNull final EmptySoccerSettingsStore next) {
		super( next );
		this.context = context;
		excludedCompetitions = new HashSet<>();
		final SharedPreferences preferences = context.getSharedPreferences( "soccer.settings.DeviceSoccerSettingsStore", Context.MODE_PRIVATE );
		updatedAt = preferences.getLong( "updatedAt", 0L );
		// Each stored string is parsed; entries that are not integers turn into null and are
		// filtered out, so one bad entry is skipped instead of breaking the load.
		excludedCompetitions = (Set<Integer>) StreamSupport.stream( preferences.getStringSet( "competitions", new HashSet<>() ) ).map( Ints::tryParse ).filter( Objects::nonNull ).collect( Collectors.toSet() );
	}

	/** The number a stored id stands for, or null for a text that is none. */
	private static final class Ints {
		static Integer tryParse (final String id) {
			try {
				return Integer.valueOf( id );
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}

	/**
	 * The new time is set on the field first, and the caller's changes share one editor with that
	 * timestamp, which is applied last.
	 */
	public void editPreferences (final Consumer<SharedPreferences.Editor> adapter) {
		updatedAt = System.currentTimeMillis();
		final SharedPreferences preferences = context.getSharedPreferences( "soccer.settings.DeviceSoccerSettingsStore", Context.MODE_PRIVATE );
		final SharedPreferences.Editor editor = preferences.edit();
		adapter.accept( editor );
		editor.putLong( "updatedAt", updatedAt ).apply();
	}

	@Override
	public long updatedAt () {
		return updatedAt;
	}

	@Nullable
	@Override
	public String getMyTeamId () {
		// Not cached, unlike the exclusions; null when no team has ever been stored.
		return context.getSharedPreferences( "soccer.settings.DeviceSoccerSettingsStore", Context.MODE_PRIVATE ).getString( "myTeam", null );
	}

	@Override
	public boolean isExcludedCompetition (@NonNull final SoccerCompetition competition) {
		// A competition counts as excluded if either this device's set or the next store excludes
		// it.
		return excludedCompetitions.contains( competition.getId() ) || super.isExcludedCompetition( competition );
	}

	@Override
	public void setExcludedCompetitionIds (final @NonNull Set<Integer> excluded) {
		super.setExcludedCompetitionIds( excluded );
		// Copied, so later changes to the caller's set don't alter this store.
		excludedCompetitions = new HashSet<>( excluded );
		// Stored as strings because SharedPreferences keeps only string sets, e.g. {3, 17} becomes
		// {"3", "17"}.
		final Set<String> set = StreamSupport.stream( excludedCompetitions ).map( Object::toString ).collect( Collectors.toSet() );
		editPreferences( editor -> editor.putStringSet( "competitions", set ).apply() );
	}

	@Override
	public void setMyTeamId (final String teamId) {
		super.setMyTeamId( teamId );
		editPreferences( editor -> editor.putString( "myTeam", teamId ) );
	}
}

/*
 * Wraps an ExoPlayer for live streams: play releases any previous player and builds a new one with
 * a fresh track selector. filterAvailableTracks and getSelectedTrack then read track languages
 * from that selector and player. maxBitrate and playerView are plain fields read only inside play,
 * so they take effect only when set before it runs. One event adapter lives as long as the object
 * and is attached to every player that play creates.
 */
package de.cyreno.android.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;

import de.cyreno.android.api.models.LiveStream;

import java.util.Collections;
import java.util.Set;
import java.util.regex.Pattern;

import java8.util.Objects;

public final class CFDrmPlayer {

	/**
	 * Matches only the exact language string "-", which both track queries drop along with empty
	 * languages.
	 */
	public static final Pattern TRACK_LANGUAGE_FILTER = Pattern.compile("(^-$)");
	public static final Pattern MIME_SUBTITLES = Pattern.compile("application/ttml\\+xml");
	public static final Pattern MIME_AUDIO_TRACKS = Pattern.compile("audio/mp4");

	/**
	 * Shared by every instance; it starts from an estimate of 1,000,000 bits per second and is
	 * passed only to the metered data source factory.
	 */
	public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null).setInitialBitrateEstimate(1000000L).setSlidingWindowMaxWeight(2000).build();

	public final Context context;
	public final PlayerEventAdapter eventAdapter;
	public final boolean enableLogging;

	public SimpleExoPlayer player;
	public final EventLogger eventLogger;
	public DefaultTrackSelector trackSelector;
	public int maxBitrate;
	public PlayerView playerView;

	public CFDrmPlayer(final Context context, final boolean enableLogging) {
		this.context = context;
		this.enableLogging = enableLogging;
		eventAdapter = new PlayerEventAdapter();
		// Null when logging is off; play registers it only under the same flag, so the null never
		// reaches the player.
		eventLogger = this.enableLogging ? new EventLogger(null) : null;
	}

	@NonNull
	public final Set<String> filterAvailableTracks(final int type, @NonNull final java8.util.function.Predicate<Format> formatFilter) {
		// Empty set before the first play, or when no renderer has the given type. Only the first
		// renderer of that type is read. Languages of formats that pass formatFilter are gathered
		// from all its groups, skipping empty ones and "-", and the set merges repeats, so formats
		// in en, de, en give {en, de}.
		return java8.util.Optional.ofNullable(trackSelector)
				.map(DefaultTrackSelector::getCurrentMappedTrackInfo)
				// the track groups of the renderer that plays this track type (getTrackGroups takes a renderer index)
				.flatMap(info -> java8.util.stream.IntStreams.range(0, info.getRendererCount()).filter(i -> info.getRendererType(i) == type).mapToObj(info::getTrackGroups).findFirst())
				.map(groups -> java8.util.stream.IntStreams.range(0, groups.length)
						.mapToObj(groups::get)
						.flatMap(group -> java8.util.stream.IntStreams.range(0, group.length)
								.mapToObj(index -> group.getFormat(index))
								.filter(formatFilter)
								.map(f -> f.language)
								.filter(lang -> !TextUtils.isEmpty(lang) && !TRACK_LANGUAGE_FILTER.matcher(lang).matches())))
				.map(langs -> langs.collect(java8.util.stream.Collectors.toSet()))
				.orElse(Collections.emptySet());
	}

	public final String getSelectedTrack(@NonNull final java8.util.function.Predicate<Format> formatFilter) {
		// Null before the first play or when nothing matches; empty selection slots are skipped
		// and the first qualifying language in renderer order wins.
		return java8.util.Optional.ofNullable(player)
				.map(SimpleExoPlayer::getCurrentTrackSelections)
				.flatMap(selections -> java8.util.stream.IntStreams.range(0, selections.length)
						.mapToObj(selections::get)
						.filter(Objects::nonNull)
						.flatMap(selection -> java8.util.stream.IntStreams.range(0, selection.length())
								.mapToObj(selection::getFormat))
						.filter(formatFilter)
						.map(f -> f.language)
						.filter(lang -> !TextUtils.isEmpty(lang) && !TRACK_LANGUAGE_FILTER.matcher(lang).matches())
						.findFirst())
				.orElse(null);
	}

	public final void play(final LiveStream stream) {
		final PlayerEventAdapter adapter = eventAdapter;

		final SimpleExoPlayer player = this.player;
		// Releasing first lets play run again for another stream without the old player keeping
		// its resources.
		if(player != null) {
			player.release();
			this.player = null;
		}

		final ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
		// Each call replaces the selector and so drops earlier parameters; the bitrate cap is
		// applied again further down.
		this.trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
		final DefaultLoadControl loadControl = new DefaultLoadControl();

		final Context context = this.context;
		final String packageName = context.getPackageName();
		String versionName = "?";
		try {
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch(final PackageManager.NameNotFoundException e) {
			// version stays unknown
		}
		// Yields <package>/<versionName> (Linux;Android <release>) ExoPlayerLib/2.9.6, with ? as
		// versionName when the package lookup fails.
		final String userAgent = packageName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE +") " + "ExoPlayerLib/2.9.6";

		final DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent, null);
		final DefaultDataSourceFactory meteredDataSourceFactory = new DefaultDataSourceFactory(context, userAgent, BANDWIDTH_METER);
		final DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);

		this.player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
		this.player.addListener(adapter);
		this.player.addVideoListener(adapter);
		// The plain factory, the metered one that shares BANDWIDTH_METER, and the HTTP factory
		// behind the DRM session manager all go to the stream, which builds the source.
		final MediaSource mediaSource = stream.getVideoSource(dataSourceFactory, meteredDataSourceFactory, stream.getDrmSessionManager(httpDataSourceFactory));

		if(this.maxBitrate > 0 && this.trackSelector != null) {
			// The cap is set only for a positive maxBitrate, so zero keeps the selector's default;
			// for example, 2000000 limits chosen video tracks to that bitrate.
			this.trackSelector.setParameters(this.trackSelector.getParameters().buildUpon().setMaxVideoBitrate(this.maxBitrate <= 0 ? -1 : this.maxBitrate).build());
		}

		if(enableLogging) {
			this.player.addAnalyticsListener(this.eventLogger);
		}

		this.player.setPlayWhenReady(true);
		// Play-when-ready is set before prepare, so playback starts once the source is ready;
		// prepare also resets position and state for the new source.
		this.player.prepare(mediaSource, true, true);

		// A view assigned after play is not bound to the player until the next play.
		if(playerView != null) {
			playerView.setPlayer(this.player);
		}
	}
}

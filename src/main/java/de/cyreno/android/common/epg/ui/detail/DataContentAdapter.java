/*
 * Holds the data shown on a broadcast detail screen, together with the loaders and helpers used to
 * fetch it and the click actions that leave it. The constructor gets its helpers through the
 * context and builds the three listeners once. The mutable fields start null or false and are
 * filled in later by callers; GamesAssigner, for example, sets games. getTitle reads those fields,
 * so its result depends on what has been assigned so far.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Intent;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.epg.ui.detail.sub_pages.EpgTriviaActivity;
import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.api.models.NewsEntry;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.epg.data.ChannelsLoader;
import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.android.common.soccer.data.game.GamesLoader;
import de.cyreno.android.common.soccer.data.links.GameLinksLoader;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.common.soccer.data.team.TeamsLoader;

import java.util.Collection;
import java.util.List;

public final class DataContentAdapter {
	// region Fields

	public final CFApi api;
	public final ChannelsLoader channelsLoader;
	public final GameLinksLoader gameLinksLoader;
	public final GamesLoader gamesLoader;
	public final TeamsLoader teamsLoader;
	public final LiveStreamUtils liveStreamUtils;
	public final DebugOverrideUtil debugOverrideUtil;
	public final Context context;
	public final Consumer<Intent> onGameClickListener;
	public final OpenBroadcastDetailConsumer onNextBroadcastClickListener;
	public final BiConsumer<Show, List<NewsEntry>> onTriviaClickListener;

	/**
	 * None of these fields is set by the constructor, so each may still be null (or false) until
	 * its data is assigned.
	 */
	public Broadcast broadcast;
	public Channel channel;
	public List<NewsEntry> trivia;
	public List<Pair<Broadcast, Channel>> nextBroadcasts;
	public boolean adsEnabled;
	public Show show;
	public Broadcast channelBroadcast;
	public Collection<GameTeamsContainer> games;
	public LiveTvPermission liveTvPermission;

	// endregion


	// region Constructors

	public DataContentAdapter (final Context context) {
		// Stored first because each listener built below captures it to navigate or open screens.
		this.context = context;

		this.api                 = CFApi.Companion.getInstance(context);
		this.channelsLoader      = ChannelsLoader.getInstance(context);
		this.gameLinksLoader     = GameLinksLoader.singleton.getInstance(context);
		this.gamesLoader         = GamesLoader.singleton.getInstance(context);
		this.teamsLoader         = TeamsLoader.singleton.getInstance(context);
		// Unlike the other helpers, LiveStreamUtils is constructed directly for each adapter
		// instead of being obtained through a getInstance call.
		this.liveStreamUtils     = new LiveStreamUtils(context);
		this.debugOverrideUtil   = DebugOverrideUtil.getInstance(context);

		this.onNextBroadcastClickListener = new OpenBroadcastDetailConsumer(context);
		// The trivia listener opens EpgTriviaActivity with the show and entries passed at click
		// time, not with this adapter's show and trivia fields.
		this.onTriviaClickListener = (show, trivia) -> EpgTriviaActivity.open(context, show, trivia);
		this.onGameClickListener = intent -> NavigationKt.navigate(context, new IntentNavigationTarget(intent));
	}

	// endregion


	// region Getters


	@NonNull
	public final String getTitle () {
		// The title falls back from the broadcast's full title, to the show's title, to an empty
		// string, so a screen with only a show still gets a name and the @NonNull contract holds
		// when both are null.
		if (this.broadcast != null) {
			return this.broadcast.getFullTitle();
		}

		if (this.show != null) {
			return this.show.getTitle();
		}

		return "";
	}

	// endregion
}

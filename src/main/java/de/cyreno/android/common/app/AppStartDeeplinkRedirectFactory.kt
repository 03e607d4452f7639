/*
 * Resolves a deeplink id and its extras bundle into a description of the activity to start.
 * Conditions are checked in order and the first match wins. Most branches forward the bundle
 * unchanged in an ExplicitActivityInfo for the target class. Three ids come from string resources
 * read once at construction, and the others are literals. The news branch instead builds a
 * DynamicActivityInfo that creates its intent later from a supplied context.
 */
package de.cyreno.android.common.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import de.cyreno.android.api.models.NewsItem
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.android.common.soccer.competitions.CompetitionDetailActivity
import de.cyreno.android.common.soccer.detail.SoccerGameDetailActivity
import de.cyreno.android.common.soccer.news.NewsDetailActivity
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.ui.activities.DynamicActivityInfo
import de.cyreno.android.common.ui.activities.ExplicitActivityInfo
import de.cyreno.em2016.R
import java.util.function.BiFunction

/**
 * Maps a deeplink id to the activity to start, or null if none matches.
 * No Uri, since parameters are passed as extras bundle
 */
class AppStartDeeplinkRedirectFactory(context: Context) : BiFunction<String, Bundle, Any?>
{
	val deeplinkTargetLiveStream: String = context.getString(R.string.deeplink_target_live_stream)
	val deeplinkTargetSoccerCompetition: String = context.getString(R.string.deeplink_target_soccer_competition)
	val deeplinkTargetSoccerGame: String = context.getString(R.string.deeplink_target_soccer_game)

	override fun apply(deeplinkId: String, extras: Bundle): Any?
	{
		// An id whose required extra key is missing falls through to the later branches and ends
		// as null. For example, the live stream id without selectedChannelId returns null.
		return when
		{
			deeplinkId == deeplinkTargetLiveStream && extras.containsKey("selectedChannelId") ->

				ExplicitActivityInfo(LiveTvPlayerActivity::class.java).apply {
					this.extras = extras
				}

			// epg_detail has no key check, so the bundle is forwarded even if it is empty.
			deeplinkId == "epg_detail" ->

				ExplicitActivityInfo(EpgDetailActivity::class.java).apply {
					this.extras = extras
				}

			deeplinkId == deeplinkTargetSoccerGame && extras.containsKey("soccerGame") ->

				ExplicitActivityInfo(SoccerGameDetailActivity::class.java).apply {
					this.extras = extras
				}

			deeplinkId == deeplinkTargetSoccerCompetition && extras.containsKey("competition") ->

				ExplicitActivityInfo(CompetitionDetailActivity::class.java).apply {
					this.extras = extras
				}

			// If getParcelable yields null, for example because the value is not a NewsItem, let
			// is skipped and the result is null.
			deeplinkId == "soccer_news_detail" && extras.containsKey("newsItem") ->

				extras.getParcelable<NewsItem>("newsItem")?.let {

					DynamicActivityInfo { context: Context ->
						NewsDetailActivity.getDetailIntent(context, it)
					}
				}

			// The upgrades screen is started without forwarding any extras.
			deeplinkId == "upgrades_overview" ->

				ExplicitActivityInfo(IapUpgradesActivity::class.java)

			else -> null
		}
	}
}

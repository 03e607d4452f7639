/*
 * Builds intents that take the user from a soccer game or competition into a partner app
 * configured per competition, falling back to that app's store page or, for games, to a screen in
 * this app. getClickoutConfig picks the usable clickout entry from AppSettings.
 * createDeeplinkIntent and createStoreIntent return null when no activity can handle the intent.
 * The Optional chains in getGameDetailIntent and getCompetitionOverview turn each null into the
 * next fallback. Game links append the competition and both team ids, and competition links append
 * the competition id and tab index.
 */
package de.cyreno.android.common.soccer.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import de.cyreno.android.api.models.AppConfig
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.app.AppSettings
import de.cyreno.em2016.R
import java8.util.Optional
import java8.util.stream.StreamSupport

class SoccerDeeplinkHelper(val context: Context) {

    fun createDeeplinkIntent(clickout: AppConfig.CompetitionClickout, targetType: String?): Intent? {
        val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s://%s", clickout.androidScheme, targetType)))
        deeplinkIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Binding the intent to the clickout package means only the partner app can receive it.
        deeplinkIntent.setPackage(clickout.androidPackage)
        // Null means the partner app is not installed or has no matching activity, which makes
        // callers try the store page instead.
        return if (deeplinkIntent.resolveActivity(context.packageManager) != null) deeplinkIntent else null
    }

    fun createStoreIntent(clickout: AppConfig.CompetitionClickout): Intent? {
        // The store URL comes from a string resource formatted with the partner's package name.
        val deeplinkStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_app_detail, clickout.androidPackage)))
        deeplinkStoreIntent.putExtra("isExternal",
                true)
        return if (deeplinkStoreIntent.resolveActivity(context.packageManager) != null) deeplinkStoreIntent else null
    }

    /**
     * Returns the first entry for this competition that has both a package and a scheme, skipping
     * entries for this app's own package so it never deep-links to itself; null when none
     * qualifies.
     */
    fun getClickoutConfig(group: String): AppConfig.CompetitionClickout? {
        return StreamSupport.stream(AppSettings.getInstance(context).get().soccercompetitionClickout)
                .filter { item -> item != null }
                .filter { item -> group == item.competition }
                .filter { item -> !TextUtils.isEmpty(item.androidPackage) }
                .filter { item -> !TextUtils.isEmpty(item.androidScheme) }
                .filter { item -> !context.packageName.equals(item.androidPackage) }
                .findFirst()
                .orElse(null)
    }

    // Prefers the configured partner app, then its store page, then the own game target.
    fun getGameDetailIntent(game: SoccerGame, teamA: SoccerCompetitionTeam, teamB: SoccerCompetitionTeam): Intent {
        return Optional.ofNullable<AppConfig.CompetitionClickout>(getClickoutConfig(game.competition.toString()))
                .map<Intent> { clickout ->
                    Optional.ofNullable<Intent>(createDeeplinkIntent(clickout,
                            context.getString(R.string.deeplink_target_soccer_game)))
                            .map<Intent> { intent ->
                                intent.setData(Uri.parse(intent.dataString + "/" + game.competition
                                        + "/" + teamA.id
                                        + "/" + teamB.id))
                            }
                            .orElseGet { createStoreIntent(clickout) }
                }
                .orElseGet { createIntent(game, teamA, teamB) }
    }

    /**
     * The in-app fallback is not checked against the package manager, so this is the one path that
     * always yields an intent; unlike the deep link it does not clear the task.
     */
    private fun createIntent(game: SoccerGame, teamA: SoccerCompetitionTeam, teamB: SoccerCompetitionTeam): Intent {
        var goalDetail = Intent(Intent.ACTION_VIEW,
                Uri.parse("cfl://g/" + game.competition
                        + "/" + teamA.id
                        + "/" + teamB.id))
        goalDetail.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        goalDetail.setPackage(context.packageName)
        return goalDetail
    }

    fun getCompetitionOverview(competition: SoccerCompetition, tabIndex: Int): Intent? {
        return Optional.ofNullable<AppConfig.CompetitionClickout>(getClickoutConfig(competition.id.toString()))
                .map<Intent> { clickout ->
                    Optional.ofNullable<Intent>(createDeeplinkIntent(clickout,
                            context.getString(R.string.deeplink_target_soccer_competition)))
                            .map<Intent> { intent ->
                                intent.setData(Uri.parse(intent.dataString + "/" + competition.id
                                        + "/" + tabIndex))
                            }
                            .orElseGet { createStoreIntent(clickout) }
                }
                .orElse(null)
    }
}

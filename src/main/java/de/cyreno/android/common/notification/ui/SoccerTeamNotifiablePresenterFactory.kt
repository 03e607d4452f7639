package de.cyreno.android.common.notification.ui

import android.content.Context
import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.common.notification.Notifiable
import de.cyreno.android.common.soccer.data.GameStreamData
import de.cyreno.android.common.soccer.push.team.KeyValuePrefs
import de.cyreno.em2016.R
import de.tv.android.data.getRepositories
import de.tv.android.domain.soccer.AppCompetitionTeamsUseCase
import de.tv.android.domain.soccer.AppCompetitionsUseCase
import de.tv.module_locator.getModules
import kotlinx.coroutines.flow.first

/** A team the user follows for pushes (its id as saved), with the soccer data: null until loaded or when loading failed. */
class SoccerTeamNotifiable(val team: SoccerTeam, val soccerData: Data?) : Notifiable {
    /** The app's competitions with their teams (teamMap by team id), loaded once for all rows. */
    class Data(val singleValue: GameStreamData)
}

/** The followed teams, in the order of their ids; [createPresenter] makes a team's row, or none (null). */
class SoccerTeamNotifiablePresenterFactory(
    private val context: Context,
    private val createPresenter: (SoccerTeamNotifiable) -> NotifiablePresenter?,
) : NotifiablePresenterFactory {

    override suspend fun createPresenters(): List<NotifiablePresenter> {
        val repositories = getRepositories(getModules(context))
        val data = AppCompetitionTeamsUseCase(
            AppCompetitionsUseCase(repositories.soccerCompetitions, context.getString(R.string.app_id)),
            repositories.soccerCompetitionTeams,
        ).invoke().first().getOrNull()?.let { competitions ->
            SoccerTeamNotifiable.Data(GameStreamData(competitions.keys, competitions.values.flatten().associateBy { it.id }))
        }
        return KeyValuePrefs.favoriteTeamProvider.getTeams(context).mapNotNull { createPresenter(SoccerTeamNotifiable(SoccerTeam(id = it), data)) }
    }
}

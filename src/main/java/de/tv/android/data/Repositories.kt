package de.tv.android.data

import android.content.Context
import de.cyreno.android.kapi.CyrenoApi
import de.tv.android.data.soccer.repository.SoccerCompetitionRepository
import de.tv.android.data.soccer.repository.SoccerCompetitionTeamRepository
import de.tv.android.data.soccer.repository.SoccerGameRepository

/** The data the app reads through flows of results, backed by the API. */
interface Repositories {
    val soccerCompetitions: SoccerCompetitionRepository
    val soccerCompetitionTeams: SoccerCompetitionTeamRepository
    val soccerGames: SoccerGameRepository
}

class RepositoriesImpl(
    @Suppress("unused") val application: Context,
    val calls: CyrenoApi
) : Repositories {
    override val soccerCompetitions = SoccerCompetitionRepository(calls)
    override val soccerCompetitionTeams = SoccerCompetitionTeamRepository(calls)
    override val soccerGames = SoccerGameRepository(calls)
}

package de.tv.android.data

import de.tv.android.data.soccer.repository.SoccerCompetitionRepository
import de.tv.android.data.soccer.repository.SoccerCompetitionTeamRepository
import de.tv.android.data.soccer.repository.SoccerGameRepository

/** The data the app reads through flows of results, backed by the API. */
interface Repositories {
    val soccerCompetitions: SoccerCompetitionRepository
    val soccerCompetitionTeams: SoccerCompetitionTeamRepository
    val soccerGames: SoccerGameRepository
}

/**
 * An application that holds the app's [Repositories].
 */
interface RepositoryApplication {
    fun getRepositories(): Repositories
}

package de.tv.android.domain.soccer

import de.cyreno.android.api.models.SoccerCompetition
import de.tv.android.data.soccer.repository.SoccerCompetitionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The competitions that the app [appId] shows, in their order: the API answers for the app that
 * its client names in each request, and a hidden competition is left out.
 */
class AppCompetitionsUseCase(private val repository: SoccerCompetitionRepository, val appId: String) {
    operator fun invoke(): Flow<Result<List<SoccerCompetition>>> =
        repository.all.map { result -> result.map { all -> all.filter { it.isVisible() }.sortedBy { it.position } } }
}

/*
 * Holds the team list of one competition as a flow of results. Each change of a refresh counter
 * starts a new load from the soccer competition teams repository.
 */
package de.cyreno.android.common.soccer.competitions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.tv.android.data.getRepositories
import de.tv.android.data.soccer.data.SoccerCompetitionTeamPartitionInfo
import de.tv.module_locator.getModules
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** The teams (table rows) of one competition, loaded again on each [refresh]. */
@OptIn(ExperimentalCoroutinesApi::class)
class CompetitionTeamsViewModel(application: Application, val competition: SoccerCompetition) : AndroidViewModel(application) {

    class Data(val competition: SoccerCompetition, val teams: List<SoccerCompetitionTeam>)

    private val refreshes = MutableStateFlow(0)

    /**
     * flatMapLatest drops the running load when refresh raises the counter, and each collector of
     * data runs its own chain. A failure stays a failure, and a success is paired with the
     * competition.
     */
    val data: Flow<Result<Data>> = refreshes.flatMapLatest {
        getRepositories(getModules(application)).soccerCompetitionTeams.getItems(SoccerCompetitionTeamPartitionInfo(competition))
    }.map { result -> result.map { Data(competition, it) } }

    fun refresh() {
        // Incrementing, for example from 0 to 1, always gives a new value, which the state flow
        // needs before it emits.
        refreshes.value++
    }

    class Factory(private val application: Application, private val competition: SoccerCompetition) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CompetitionTeamsViewModel(application, competition) as T
    }
}

package de.tv.android.data.soccer.repository

import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.kapi.CyrenoApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The soccer competitions of the app; each collection asks the API. */
class SoccerCompetitionRepository(private val calls: CyrenoApi) {
    val all: Flow<Result<List<SoccerCompetition>>>
        get() = flow { emit(runCatching { calls.getCompetitions() }) }
}

/*
 * Loads competitions with their teams through two use cases built on the activity's repositories
 * and the app id, and hands each successful result to updateCheckedState.
 */
package de.cyreno.android.common.soccer.push.team

import de.cyreno.em2016.R
import de.tv.android.data.getRepositories
import de.tv.android.domain.soccer.AppCompetitionTeamsUseCase
import de.tv.android.domain.soccer.AppCompetitionsUseCase
import de.tv.module_locator.getModules

import kotlinx.coroutines.flow.collectLatest

/**
 * Failed results are skipped; collectLatest cancels an update still running when a newer result
 * arrives.
 */
internal suspend fun SoccerTeamPushOverviewFragment.loadCompetitions() =
    AppCompetitionTeamsUseCase(
        AppCompetitionsUseCase(getRepositories(getModules(requireActivity())).soccerCompetitions, getString(R.string.app_id)),
        getRepositories(getModules(requireActivity())).soccerCompetitionTeams,
    ).invoke()
        .collectLatest { result ->
            result.getOrNull()?.let { updateCheckedState(it) }
        }

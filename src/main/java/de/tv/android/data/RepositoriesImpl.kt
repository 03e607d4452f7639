package de.tv.android.data

import android.content.Context
import de.cyreno.android.common.notification.NotificationRepository
import de.cyreno.android.kapi.CyrenoApi
import de.tv.android.data.soccer.repository.SoccerCompetitionRepository
import de.tv.android.data.soccer.repository.SoccerCompetitionTeamRepository
import de.tv.android.data.soccer.repository.SoccerGameRepository
import de.tv.android.push.GooglePushDeviceTokenAdapter

/**
 * The repositories of this app; they load through the backend API [calls] and register this
 * device's push token through [pushDeviceTokenAdapter].
 */
class RepositoriesImpl(
    val application: Context,
    val calls: CyrenoApi,
    val pushDeviceTokenAdapter: GooglePushDeviceTokenAdapter
) : Repositories {
    override val soccerCompetitions = SoccerCompetitionRepository(calls)
    override val soccerCompetitionTeams = SoccerCompetitionTeamRepository(calls)
    override val soccerGames = SoccerGameRepository(calls)
    /** The broadcast reminders set on this device. */
    val notifications = NotificationRepository(application)
}

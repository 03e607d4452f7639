package de.cyreno.android.common.soccer.push.team

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.cyreno.android.common.databinding.ReminderSettingsSoccerTeamItemBinding
import de.cyreno.android.common.notification.ui.NotifiablePresenter
import de.cyreno.android.common.notification.ui.SoccerTeamNotifiable

/** The row of a followed team in the team push list: the team's name (its soccer data must hold the team). */
abstract class TeamPushReminderPresenter(private val notifiable: SoccerTeamNotifiable) : NotifiablePresenter {
    override fun createView(parent: ViewGroup): View {
        val binding = ReminderSettingsSoccerTeamItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.title.text = notifiable.soccerData!!.singleValue.teamMap.getValue(notifiable.team.id).teamName
        return binding.root
    }
}

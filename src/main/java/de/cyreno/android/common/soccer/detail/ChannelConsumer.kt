package de.cyreno.android.common.soccer.detail

import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.epg.ui.activities.EpgChannelDetailActivity
import java8.util.function.Consumer

/**
 * a [ChannelConsumer] is used as the action to perform when the user taps on the channel of a [SoccerGame]
 *
 * @param game the [SoccerGame] whose start time is shown in the channel details
 */
class ChannelConsumer(private val fragment: SoccerGameDetailOverviewFragment, private val game: SoccerGame) : Consumer<Channel> {

    /**
     * Create an intent for the [EpgChannelDetailActivity] and navigate to it
     *
     * @param channel Clicked channel
     */
    override fun accept(channel: Channel) {
        // Throws if the fragment is detached when the channel is tapped.
        val activity = fragment.requireActivity()
        val context = fragment.requireContext()

        // The game start time goes in as epoch milliseconds.
        val intent = EpgChannelDetailActivity.createIntent(context, channel, game.starttime.millis)
        activity.navigate(IntentNavigationTarget(intent))
    }

}

/*
 * Consumes a value according to the integer given at construction. With 1 it starts playing a live
 * TV channel from the cast controller, or opens a purchase sheet when the channel must be bought
 * first. With 2 it sets the captured subtitle on a player stream. Any other integer, 0 included,
 * sets the action bar titles of a team schedule screen.
 */
package de.cyreno.android.user

import androidx.appcompat.app.ActionBar
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.cast.controller.CastControllerActivity
import de.cyreno.android.common.cast.controller.castChannel
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.livetv.data.LiveTvChannels
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment
import de.cyreno.android.common.soccer.schedule.SoccerTeamScheduleActivity
import java8.util.function.Consumer

class LogoutResponseConsumer(private val classId: Int, private val captured: Any?) : Consumer<Any?> {
			override fun accept(value: Any?) {
				when (classId) {
				1 -> { val activity = captured as CastControllerActivity
					val channel = value as LiveTvChannels.LiveTvChannel
					// A purchasable channel opens the info sheet for the first required plan id.
					// An empty plan list throws here.
					if (channel.permission.state == "purchasable") {
						val intent = IAPInfoSheetActivity.createIntent(activity, channel.channel, channel.permission.requiredPlanIds.get(0) as String)
						navigate(activity, IntentNavigationTarget(intent))
					} else {
						// Any other permission state casts the channel straight away.
						activity.castConnection.castChannel(activity, channel.channel, false, null)
					}
				}
				2 -> { val subtitle = captured as String
					val streamContext = value as LiveTvPlayerFragment.StreamContext
					streamContext.playerAdapter.setActiveSubtitle(subtitle)
				}
				else -> { val activity = captured as SoccerTeamScheduleActivity
					val supportActionBar = value as ActionBar
						// With no filter team the title is cleared and the subtitle is left as it
						// was. With a team, the title shows its name and the subtitle is cleared.
						if (activity.filterTeam == null) {
							supportActionBar.title = null as CharSequence?
						} else {
							supportActionBar.title = activity.filterTeam!!.name
							supportActionBar.subtitle = null as CharSequence?
						}
				}
				}
			}
		}

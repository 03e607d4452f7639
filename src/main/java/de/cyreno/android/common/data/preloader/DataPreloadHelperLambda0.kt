/*
 * Runs one of three callbacks chosen by classId, each using one captured value and the tag passed
 * to accept. Id 0 stops a debug timer whose name is the captured string. Id 1 opens team details
 * for a team tapped in a game detail screen. Every other id hands a DateTime to a schedule
 * fragment.
 */
package de.cyreno.android.common.data.preloader

import android.content.Intent
import android.text.TextUtils
import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.helper.DurationDebugger
import de.cyreno.android.common.soccer.detail.SoccerGameDetailActivity
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment
import de.cyreno.android.common.soccer.schedule.`SoccerScheduleFragment$$ExternalSyntheticLambda3`
import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity
import java8.util.Optional
import java8.util.function.Consumer
import org.joda.time.DateTime

internal class DataPreloadHelperLambda0(private val classId: Int, private val captured: Any?) : Consumer<Any?> {
    override fun accept(tag: Any?) {
        when (classId) {
            0 -> DurationDebugger.getInstance().stopTiming(captured as String)
            // The captured value and the tag must have the types matching classId, because each
            // cast throws on a mismatch.
            1 -> (captured as SoccerGameDetailActivity).let { activity ->
                (tag as SoccerCompetitionTeam).let { team ->
                    if (!TextUtils.isEmpty(team.imageMediumPhone) || !TextUtils.isEmpty(team.group)) {
                        val teamDetails = SoccerTeam(team)
                        val intent = Intent(activity, SoccerTeamDetailActivity::class.java)
                        intent.putExtra("team", teamDetails)
                        // The detail screen is asked not to open on its news tab.
                        intent.putExtra("startOnNewsTab", false)
                        activity.navigate(IntentNavigationTarget(intent))
                    }
                }
            }
            else -> {
                val fragment = captured as SoccerScheduleFragment
                val time = tag as DateTime
                // The consumer runs only while the fragment is attached to an activity and
                // visible; otherwise the time is dropped.
                Optional.ofNullable(fragment.activity)
                    .filter { fragment.isVisible }
                    .ifPresent(`SoccerScheduleFragment$$ExternalSyntheticLambda3`(fragment, time))
            }
        }
    }
}

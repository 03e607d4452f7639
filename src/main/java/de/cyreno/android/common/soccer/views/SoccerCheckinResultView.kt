/*
 * Draws a game's check-in split as three side-by-side bars whose ConstraintLayout horizontal
 * weights are the percentages for team A, team B and neutral fans. init inflates the layout and
 * caches the bars, and every assignment to game redraws them through update. In the layout editor
 * a sample game with a 15/35/50 split is shown.
 */
package de.cyreno.android.common.soccer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.em2016.R

class SoccerCheckinResultView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var teamAIndicator: View? = null
    private var teamBIndicator: View? = null
    private var neutralIndicator: View? = null
    /**
     * Assigning null leaves the bars as they were, because update returns early.
     */
    var game: SoccerGame? = null
        set(value) {
            field = value
            update()
        }

    private fun init() {
        View.inflate(context, R.layout.soccer_checkin_result_view_content, this)
        teamAIndicator = findViewById(R.id.teamAFans)
        teamBIndicator = findViewById(R.id.teamBFans)
        neutralIndicator = findViewById(R.id.neutralFans)
        if (isInEditMode) {
            val g = SoccerGame(proTeamACheckins = 15, proTeamBCheckins = 35, neutralCheckins = 50)
            this.game = g
        }
        update()
    }

    private fun update() {
        val g = game ?: return

        val a: Int = g.proTeamACheckins
        val b: Int = g.proTeamBCheckins
        val n: Int = g.neutralCheckins
        val total: Int = a + b + n

        var wA: Int
        var wB: Int
        var wN: Int

        if (total > 0) {
            // Neutral takes the remainder so the weights sum to 100, e.g. 1/1/1 gives 33, 33 and
            // 34; if A and B round up past 100, neutral is clamped to 0.
            wA = Math.round(a / total.toFloat() * 100)
            wB = Math.round(b / total.toFloat() * 100)
            wN = Math.max(0, 100 - wA - wB)
        }
        else {
            // With no check-ins at all, only the neutral bar is shown, at full width.
            wA = 0
            wB = 0
            wN = 100
        }

        // Reassigning layoutParams triggers a new layout pass so the changed weights take effect.
        teamAIndicator!!.layoutParams = (teamAIndicator!!.layoutParams as ConstraintLayout.LayoutParams).apply { horizontalWeight = wA.toFloat() }
        teamBIndicator!!.layoutParams = (teamBIndicator!!.layoutParams as ConstraintLayout.LayoutParams).apply { horizontalWeight = wB.toFloat() }
        neutralIndicator!!.layoutParams = (neutralIndicator!!.layoutParams as ConstraintLayout.LayoutParams).apply { horizontalWeight = wN.toFloat() }

        // A zero-weight bar is removed entirely instead of taking up an empty slot.
        teamAIndicator!!.visibility = if (wA == 0) View.GONE else View.VISIBLE
        teamBIndicator!!.visibility = if (wB == 0) View.GONE else View.VISIBLE
        neutralIndicator!!.visibility = if (wN == 0) View.GONE else View.VISIBLE

    }


    /**
     * This block must stay below the field declarations, because their null initializers run in
     * order and would otherwise overwrite the views found by init.
     */
    init {
        init()
    }
}

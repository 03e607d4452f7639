/*
 * Shows a game's score as text, or a versus text before kickoff and for postponed or abandoned
 * games. setGame hands the game to SoccerGameViewUpdater, which reports back through
 * onGameUpdated. That callback stores an immutable UIState, and the uiState setter redraws the
 * view. While the view is attached it listens on the event bus for UITimeUpdateEvent and redraws
 * the cached state, so the switch from versus to score happens at kickoff without new game data.
 */
package de.cyreno.android.common.soccer.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.ui.UITimeUpdateEvent
import de.cyreno.em2016.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

class SoccerScoreView : AppCompatTextView, SoccerGameViewUpdater.Callback {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var uiState: UIState? = null
        set(value) {
            field = value
            updateUi(value)
        }

    private fun init() {
        // The preview draws directly and does not set uiState.
        if (isInEditMode) {
            val game: SoccerGame = SoccerGame(scoreA = 5, scoreB = 2, startTime = DateTime(), period = SoccerGame.Period.FullTime)
            updateUi(UIState(game))
        }
    }

    /**
     * Both null and false mean the view does not opt out of updates.
     */
    var noSelfUpdate: Boolean? = null

    private val gameUpdater: SoccerGameViewUpdater<SoccerScoreView> = SoccerGameViewUpdater(this)

    fun setGame(game: SoccerGame?) {
        gameUpdater.setGame(game)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!BaseApplication.EVENT_BUS.isRegistered(this)) BaseApplication.EVENT_BUS.register(this)
    }

    override fun onDetachedFromWindow() {
        if (BaseApplication.EVENT_BUS.isRegistered(this)) BaseApplication.EVENT_BUS.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Delivered on the main thread because the handler changes the view's text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UITimeUpdateEvent) {
        updateUi(uiState)
    }

    override fun onGameUpdated(game: SoccerGame?) {
        uiState = if (game != null) UIState(game) else null
    }

    override fun optOutOfGameUpdates(): Boolean {
        return noSelfUpdate == true
    }

    private fun updateUi(state: UIState?) {
        if (state == null) {
            text = ""
        }
        else {
            // The score appears once the start time is not in the future, unless the game was
            // postponed or abandoned.
            if(!state.startTime.isAfterNow && SoccerGame.Period.Postponed != state.period && SoccerGame.Period.Abandoned != state.period) {
                setText(context.getString(R.string.soccer_score_points, state.scoreA, state.scoreB))
            }
            else {
                setText(R.string.soccer_score_vs)
            }
        }
        // The view is enabled only for a running game, so a cleared state also disables it.
        isEnabled = state != null && state.isRunning
    }

    init {
        init()
    }

    companion object {
        data class UIState(val scoreA: Int, val scoreB: Int, val startTime: DateTime, val period: SoccerGame.Period?, val isRunning: Boolean) {
            /**
             * This throws if the game has no period, even though the period field itself may be
             * null.
             */
            constructor(game: SoccerGame) : this(game.scoreA, game.scoreB, game.startTime, game.period, game.period!!.isRunning)
        }
    }
}

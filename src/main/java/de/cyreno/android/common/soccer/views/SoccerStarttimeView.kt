/*
 * Shows a game's kickoff time, or the "now" string once it has started, optionally followed by a
 * channel name, and hides itself for finished, postponed or abandoned games. Game data arrives
 * through the SoccerGameViewUpdater callback and is stored as a UIState. While the view is
 * attached to a window, time events from the application event bus redraw that stored state.
 * Setting a channel rebuilds the stored state, so the label can change without new game data.
 */
package de.cyreno.android.common.soccer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.helper.DateUtil
import de.cyreno.android.common.ui.UITimeUpdateEvent
import de.cyreno.em2016.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

class SoccerStarttimeView : AppCompatTextView, SoccerGameViewUpdater.Callback {

    val gameUpdater = SoccerGameViewUpdater(this)
    var channel: Channel? = null
        set(value) {
            field = value
            // If no game has arrived yet, only the field is stored, and onGameUpdated reads it
            // later when it builds the state.
            uiState?.let { setUiState(it.copy(channelName = value?.name)) }
        }
    var noSelfUpdate: Boolean? = null
    
    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    fun init() {
        // The layout editor gets sample data here; uiState stays null, so a later channel change
        // does not redraw this preview.
        if (isInEditMode) {
            updateUi(UIState(
                    game = SoccerGame(startTime = DateTime.now(), period = SoccerGame.Period.FirstHalf),
                    channel = Channel(name = "Test Channel")
            ))
        }
    }

    fun setGame(game: SoccerGame?) = gameUpdater.setGame(game)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UITimeUpdateEvent) {
        // The view redraws the same state against the current clock, so the switch to "now" and
        // the hiding after full time happen without any new game data.
        updateUi(uiState)
    }

    /**
     * A null value counts as false, so by default the view accepts game updates.
     */
    override fun optOutOfGameUpdates(): Boolean = noSelfUpdate == true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered guards keep register and unregister balanced if attach or detach runs
        // more than once.
        BaseApplication.EVENT_BUS.apply { if (!isRegistered(this@SoccerStarttimeView)) register(this@SoccerStarttimeView) }
    }

    override fun onDetachedFromWindow() {
        BaseApplication.EVENT_BUS.apply { if (isRegistered(this@SoccerStarttimeView)) unregister(this@SoccerStarttimeView) }
        super.onDetachedFromWindow()
    }

    /**
     * A null game clears the stored state, which hides the view.
     */
    override fun onGameUpdated(game: SoccerGame?) = setUiState(game?.run { UIState(game, channel) })

    private var uiState: UIState? = null
    private fun setUiState(value: UIState?) {
        uiState = value
        updateUi(value)
    }

    fun updateUi(value: UIState?) {
        // A FullTime game whose start is still in the future stays visible. Postponed and
        // Abandoned games hide whatever their time.
        if (value == null || (value.startTime.isBeforeNow && value.period == SoccerGame.Period.FullTime) || value.period == SoccerGame.Period.Postponed || value.period == SoccerGame.Period.Abandoned) {
            visibility = View.GONE
            return
        }

        // For example, a start time one minute ago gives the "now" string, and a start time later
        // today goes through the time format.
        val time: String =
                if (value.startTime.isBeforeNow) context.getString(R.string.now)
                else DateUtil.toLocalString(context.getString(R.string.generic_time_format), value.startTime)

        val timeAndChannel = if (null != value.channelName) {
            context.getString(R.string.soccer_starttime_on_channel, time, value.channelName)
        } else null

        text = timeAndChannel ?: time
        visibility = View.VISIBLE
    }

    data class UIState(val startTime: DateTime, val period: SoccerGame.Period?, val channelName: String?) {

        constructor(game: SoccerGame, channel: Channel?) : this(game.starttime, game.period, channel?.name)
    }
}

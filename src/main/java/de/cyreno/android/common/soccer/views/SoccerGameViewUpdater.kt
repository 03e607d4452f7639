/*
 * Keeps a view showing the latest state of one game. setGame hands the game to the view at once.
 * Observation starts on attach, or at once if the view is already attached, and the detach
 * listener stops it. Everything runs in MainScope, so onGameUpdated is called on the main thread.
 */
package de.cyreno.android.common.soccer.views

import android.view.View
import de.cyreno.android.api.models.SoccerGame
import de.tv.android.data.repositories
import de.tv.module_locator.modules
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Hands a game view its game and, while the view is attached, each later state of that game that
 * the app's games repository gets (score, period), unless the view opts out.
 */
class SoccerGameViewUpdater<T>(private val view: T) where T : View, T : SoccerGameViewUpdater.Callback {

    interface Callback {
        fun onGameUpdated(game: SoccerGame?)
        fun optOutOfGameUpdates(): Boolean
    }

    /**
     * The game last handed to the view; each update is checked against it.
     */
    private var game: SoccerGame? = null
    private var updates: Job? = null

    /**
     * Registered once per updater, so repeated attach and detach cycles start and stop the
     * collection again.
     */
    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = observe()
            override fun onViewDetachedFromWindow(v: View) {
                updates?.cancel()
            }
        })
    }

    fun setGame(game: SoccerGame?) {
        this.game = game
        view.onGameUpdated(game)
        if (view.isAttachedToWindow) observe()
    }

    private fun observe() {
        // Cancels the previous collection first, so a later setGame or re-attach replaces it
        // instead of adding a second one.
        updates?.cancel()
        val game = game ?: return
        if (view.optOutOfGameUpdates()) return
        updates = MainScope().launch {
            // Results are kept only if they have the current game's id, which drops those of a
            // game replaced by setGame since, and differ from the stored game, so the view isn't
            // redrawn for the same state.
            view.context.modules.repositories.soccerGames.getGame(game.id.toLong(), false, true).collect { result ->
                result.getOrNull()?.takeIf { it.id == this@SoccerGameViewUpdater.game?.id && it != this@SoccerGameViewUpdater.game }?.let {
                    this@SoccerGameViewUpdater.game = it
                    view.onGameUpdated(it)
                }
            }
        }
    }
}

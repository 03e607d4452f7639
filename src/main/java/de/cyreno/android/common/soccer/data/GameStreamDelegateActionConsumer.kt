/*
 * Runs one of three completion callbacks picked by kind, casting first, second and the delivered
 * result to the types that callback expects; a kind that doesn't match its arguments fails with
 * ClassCastException. Kind 0 finishes a game-stream page that may close the start of the data.
 * Kind 1 opens the resulting intent from an info sheet and finishes it. Any other kind applies a
 * header fade to an activity.
 */
package de.cyreno.android.common.soccer.data

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import de.cyreno.android.api.models.SoccerGame
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.ui.activities.FixedHeaderActivity
import java8.util.function.Consumer
import org.joda.time.DateTime

@Suppress("UNCHECKED_CAST")
class GameStreamDelegateActionConsumer(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : Consumer<Any?> {
    override fun accept(result: Any?) {
        when (kind) {
            0 -> {
                val t = first as GameStreamDelegate
                val d = second as DateTime

                // startDataComplete is set before the games reach gameConsumer, so the flag is
                // already current when the consumer runs.
                if (t.isStartDataComplete(d)) {
                    t.paginate!!.startDataComplete = true
                }

                t.gameConsumer!!.accept(result as List<SoccerGame>)
            }

            1 -> {
                val t = first as IAPInfoSheetActivity
                val view = second as View
                val i = result as Intent

                navigate(view.context, IntentNavigationTarget(i))
                t.finish()
            }

            else -> {
                val t = first as FixedHeaderActivity
                val window = second as Window
                val alpha = result as Float

                // Elevation grows linearly with alpha up to 4dp: alpha 0.5 gives 2dp, the title at
                // half opacity and a status bar alpha of 127, since toInt truncates 127.5.
                ViewCompat.setElevation(
                    t.rootBinding.appBarLayout,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f * alpha,
                        t.resources.displayMetrics
                    )
                )

                t.rootBinding.title.alpha = alpha
                window.statusBarColor =
                    Color.argb(alpha.times(255).toInt(), Color.red(t.statusBarColor), Color.green(t.statusBarColor), Color.blue(t.statusBarColor))
            }
        }
    }
}

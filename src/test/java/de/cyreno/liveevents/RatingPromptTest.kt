/*
 * Opens the main screen three times: no rating prompt at first, the prompt once the stored usage
 * days reach 7, and none after its negative button dismissed it; AppStatistics' preferences carry
 * the state between openings.
 */
package de.cyreno.liveevents

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.support.rating.AppRatingDialog
import de.cyreno.liveevents.activities.TALMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The app rating prompt on the main screen (each whole-app test class runs in a JVM of its own: the app's singletons start fresh). */
class RatingPromptTest : WholeAppTest() {
    @Test
    fun ratingPromptShowsAfterTheUsageDaysAndNotAgainOnceDismissed() {
        val fresh = AppRun.mainScreen()
        assertTrue(fresh.supportFragmentManager.fragments.none { it is AppRatingDialog })

        // Written after the first screen opened, so only the next opening can see the raised
        // count.
        AppStatistics.singleton.getInstance(app).preferences.edit().putInt("currentAppVersionUsageDays", 7).commit()
        val main = AppRun.open(Intent(app, TALMainActivity::class.java), TALMainActivity::class.java)
        val dialog = AppRun.waitFor("the rating prompt") { main.supportFragmentManager.fragments.filterIsInstance<AppRatingDialog>().singleOrNull() }
        (dialog.requireDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs what the click posted before the third screen opens.
        shadowOf(Looper.getMainLooper()).idle()

        val again = AppRun.open(Intent(app, TALMainActivity::class.java), TALMainActivity::class.java)
        assertTrue(again.supportFragmentManager.fragments.none { it is AppRatingDialog })
    }
}

package de.cyreno.liveevents

import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment
import de.cyreno.liveevents.activities.TALMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The launcher opens the main screen (each whole-app test class runs in a JVM of its own: the app's singletons start fresh). */
class LauncherTest : WholeAppTest() {
    @Test
    fun launcherOpensTheMainScreenOnLiveTv() {
        AppRun.consentGiven()
        val opened = AppRun.appStart()
        assertEquals(listOf(TALMainActivity::class.java.name), opened.map { it.component!!.className })
        val main = AppRun.open(opened[0], TALMainActivity::class.java)
        assertEquals(2131296984L, main.activeItemId)
        assertTrue(main.currentFragment is LiveTvOverviewFragment)
    }
}

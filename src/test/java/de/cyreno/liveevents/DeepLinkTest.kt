package de.cyreno.liveevents

import android.content.Intent
import android.net.Uri
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.activities.TALMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Links through the app start (each whole-app test class runs in a JVM of its own: the app's singletons start fresh). */
class DeepLinkTest : WholeAppTest() {
    @Test
    fun linksAndRedirectsOpenTheirTargetOnTopOfTheMainScreen() {
        AppRun.consentGiven()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.deeplink_scheme)}://upgrades_overview"))
            .setClass(app, AppStartActivity::class.java)
        assertEquals(listOf(TALMainActivity::class.java.name, "de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity"),
            AppRun.appStart(link).map { it.component!!.className })
    }
}

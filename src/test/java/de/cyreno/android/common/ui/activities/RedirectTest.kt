/*
 * Tests the getRedirect extension on Intent: type 0 names an activity class in CFRedirectTarget,
 * type 1 gives an action and data, and a bad class or a missing type yields null.
 */
package de.cyreno.android.common.ui.activities

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The push redirect extras of an app-start intent. */
@RunWith(RobolectricTestRunner::class)
class RedirectTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aClassRedirectStartsThatActivityWithTheIntentsExtras() {
        // The !! turns a null redirect into a test failure; the gameId extra goes in here so it
        // can be checked on the built intent.
        val redirect = Intent()
            .putExtra("CFRedirectType", 0)
            .putExtra("CFRedirectTarget", Activity::class.java.name)
            .putExtra("gameId", 42L)
            .getRedirect(context)!!
        assertEquals(Activity::class.java, redirect.activityClass)
        // The redirect intent targets the named class by component, not by action.
        assertEquals(Activity::class.java.name, redirect.intent.component!!.className)
        assertEquals(42L, redirect.intent.getLongExtra("gameId", 0))
    }

    @Test
    fun anActionRedirectViewsItsData() {
        val redirect = Intent()
            .putExtra("CFRedirectType", 1)
            .putExtra("CFRedirectAction", Intent.ACTION_VIEW)
            .putExtra("CFRedirectData", "https://tvguide.example/news/1")
            .getRedirect(context)!!
        // Type 1 puts CFRedirectAction and CFRedirectData onto the intent as its action and data.
        assertEquals(Intent.ACTION_VIEW, redirect.intent.action)
        assertEquals("https://tvguide.example/news/1", redirect.intent.dataString)
    }

    @Test
    fun noRedirectForAClassThatIsNoActivityOrIsUnknownOrWithoutType() {
        // String loads as a class but is not an Activity.
        assertNull(Intent().putExtra("CFRedirectType", 0).putExtra("CFRedirectTarget", String::class.java.name).getRedirect(context))
        // The name resolves to no class.
        assertNull(Intent().putExtra("CFRedirectType", 0).putExtra("CFRedirectTarget", "no.such.Activity").getRedirect(context))
        // A valid target without CFRedirectType.
        assertNull(Intent().putExtra("CFRedirectTarget", Activity::class.java.name).getRedirect(context))
    }
}

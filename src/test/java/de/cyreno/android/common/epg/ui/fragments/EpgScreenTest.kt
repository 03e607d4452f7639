package de.cyreno.android.common.epg.ui.fragments

import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A screen in a host activity (if the test starts it) against the backend stand-in (the stand-in runs for each test). */
@RunWith(RobolectricTestRunner::class)
abstract class EpgScreenTest {
    protected val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    protected val host = Robolectric.buildActivity(AppCompatActivity::class.java)

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
    }

    @After
    fun tearDown() {
        // the screen stops before the stand-in, so no load of it outlives the test
        if (host.get().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) host.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        standIn.stop()
        // the app's API client outlives the test: drop its connections to this stand-in
        CFApi.getInstance(app).api.client.connectionPool.evictAll()
    }

    protected fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

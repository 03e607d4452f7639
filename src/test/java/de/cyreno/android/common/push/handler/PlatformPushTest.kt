package de.cyreno.android.common.push.handler

import android.net.Uri
import de.cyreno.android.common.app.UUIDManager
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Push token registration: the token the messaging service gets reaches the backend through PlatformPush. */
@RunWith(RobolectricTestRunner::class)
class PlatformPushTest {

    @Test
    fun newTokensAreRegisteredWithTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        val port = Uri.parse(app.getString(R.string.api_base_url)).port
        val push = PlatformPush.singleton.getInstance(app).pushDeviceInfo
        val device = UUIDManager.getInstance(app).uuid

        // With the backend down the token stays unregistered ...
        runBlocking { push.onNewToken("token-1").join() }
        assertNull(push.token)

        val standIn = BackendStandIn.start(port, File("stubs/backend/data"), null)
        try {
            // ... so it is sent again; a later token replaces it.
            runBlocking { push.onNewToken("token-1").join() }
            assertEquals("token-1", standIn.pushDevices[device])
            runBlocking { push.onNewToken("token-2").join() }
            assertEquals("token-2", standIn.pushDevices[device])
            assertEquals("token-2", push.token)
        } finally {
            standIn.stop()
        }
    }
}

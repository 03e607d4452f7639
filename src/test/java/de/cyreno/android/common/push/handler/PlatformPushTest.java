package de.cyreno.android.common.push.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import de.cyreno.android.common.app.UUIDManager;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;
import de.tv.android.push.GooglePushDeviceTokenAdapter;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push token registration: the token the messaging service gets reaches the backend through PlatformPush. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPushTest {

    @Test
    public void newTokensAreRegisteredWithTheBackend() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final int port = Uri.parse(app.getString(R.string.api_base_url)).getPort();
        final GooglePushDeviceTokenAdapter push = PlatformPush.singleton.getInstance(app).getPushDeviceInfo();
        final String device = UUIDManager.Companion.getInstance(app).getUuid();

        // With the backend down the token stays unregistered ...
        join(push.onNewToken("token-1"));
        // A null token shows that a failed registration is not kept as the current token.
        assertNull(push.getToken());

        final BackendStandIn standIn = BackendStandIn.start(port, new File("stubs/backend/data"), null);
        try {
            // ... so it is sent again; a later token replaces it.
            join(push.onNewToken("token-1"));
            assertEquals("token-1", standIn.pushDevices.get(device));
            join(push.onNewToken("token-2"));
            assertEquals("token-2", standIn.pushDevices.get(device));
            // The adapter holds the token that last reached the backend.
            assertEquals("token-2", push.getToken());
        } finally {
            standIn.stop();
        }
    }

    private static void join(final Job job) throws InterruptedException {
        // runBlocking is called from Java with the continuation passed explicitly, so the thread
        // waits until the job completes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> job.join(continuation));
    }
}

package de.cyreno.android.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app config as the app start fetches it, and the backend pinged while an activity is in front (AppDataALC). */
@RunWith(RobolectricTestRunner.class)
// the plain Application: the app's own start would fetch the config and register the ALC itself
@Config(application = Application.class)
public class AppSettingsTest {

    @Test
    public void theConfigIsFetchedAndTheBackendPingedOnlyWhileAnActivityIsInFront() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final BackendStandIn standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        try {
            final AppSettings settings = new AppSettings(app);
            assertFalse(settings.get().getPaywallEnabled());
            settings.fetch().get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(settings.get().getPaywallEnabled());
            assertEquals("com.example.cupapp", settings.configData.getValue().getSoccercompetitionClickout().get(0).getAndroidPackage());

            AppDataALC.pingDelay = 0;
            final AppDataALC alc = new AppDataALC(app);
            app.registerActivityLifecycleCallbacks(alc);
            final ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
            // the first ping at once, then the next one waits for the update interval
            for (int i = 0; i < 200 && (AppDataALC.pingDelay == 0 || alc.updateFuture.isDone()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(AppDataALC.pingDelay != 0);
            assertFalse(alc.updateFuture.isDone());

            activity.pause().stop();
            assertTrue("no ping while the app is in the background", alc.updateFuture.isCancelled());
        } finally {
            standIn.stop();
        }
    }
}

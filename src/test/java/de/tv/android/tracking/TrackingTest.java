package de.tv.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import de.cyreno.android.tracking.ApiEventSender;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;
import de.tv.module_locator.ModuleLocatorKt;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Tracking events are stored first and posted to the backend, and stay stored while it can't be reached. */
@RunWith(RobolectricTestRunner.class)
// the plain Application: the app's own start would send its events and init the SDK in between
@Config(application = Application.class)
public class TrackingTest {
    /**
     * Polls every 50 ms for at most 200 rounds (about 10 s), then asserts the condition once more,
     * so a timeout fails the test.
     */
    private static void waitFor(final java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eventsAreStoredAndSentOnceTheBackendAnswers() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final int port = Uri.parse(app.getString(R.string.api_base_url)).getPort();
        final Tracking tracking = ModuleKt.getTracking(ModuleLocatorKt.getModules(app));
        final ApiEventSender sender = tracking.manager.sender;

        // no backend: the event stays stored
        tracking.sendEvent(TrackingEventKt.event(app, R.string.tracking_app_start_performance_app_started, null));
        // Gives the first send attempt time to fail before storage is checked.
        Thread.sleep(1000);
        assertTrue(sender.hasStoredEvents());

        // Started only after the first event is stored, so that event must be re-sent together
        // with the new one.
        final BackendStandIn standIn = BackendStandIn.start(port, new File("stubs/backend/data"), null);
        try {
            tracking.sendEvent(TrackingEventKt.event("show_alarm_reminder_on", () -> java.util.Map.of("title", "Tatort")));
            // (events that other tests' screens left pending may arrive with them)
            final String started = app.getString(R.string.tracking_app_start_performance_app_started);
            // Counts only the two names this test sent, because other events may arrive too; it
            // waits until both have arrived and the store is empty.
            waitFor(() -> standIn.trackingEvents.stream().filter(stored -> java.util.Set.of(started, "show_alarm_reminder_on")
                    .contains(stored.get("event").get("name").asText())).count() == 2 && !sender.hasStoredEvents());
            final java.util.Map<String, com.fasterxml.jackson.databind.JsonNode> byName = new java.util.HashMap<>();
            // A later event with the same name overwrites an earlier one in the map.
            standIn.trackingEvents.forEach(stored -> byName.put(stored.get("event").get("name").asText(), stored.get("event")));
            assertEquals("Tatort", byName.get("show_alarm_reminder_on").get("params").get("title").asText());
            assertTrue(byName.containsKey(app.getString(R.string.tracking_app_start_performance_app_started)));
            // device_type is checked on whichever event arrived first.
            assertEquals("android", standIn.trackingEvents.get(0).get("device_type").asText());

            tracking.setEnableTracking(false);
            tracking.sendEvent(TrackingEventKt.event(app, R.string.tracking_app_start_performance_app_started, null));
            // Checked right after sending, with no wait.
            assertTrue("disabled tracking stores nothing", !sender.hasStoredEvents());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            standIn.stop();
        }
    }
}

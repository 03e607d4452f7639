/*
 * Runs ActingUser against a BackendStandIn served on the API base URL's port and loaded from
 * stubs/backend/data. Each test starts that backend and registers itself on ActingUser.EVENT_BUS
 * to collect UserDataChangedEvents, and the teardown undoes both. Asynchronous results are awaited
 * by pumping the main looper, since parts of each chain run there. One test walks a logged-out
 * start, a login, a logout that replaces the session key, and a second user's login; the other
 * checks that a refused password leaves login state and session key untouched.
 */
package de.cyreno.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import de.cyreno.android.api.ApiException;
import de.cyreno.android.api.models.ApiErrorType;
import de.cyreno.android.common.helper.Exceptions;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Session, login state and logout of the acting user against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
// the plain Application: the app's own start would open a session of its own in between
@Config(application = android.app.Application.class)
public class ActingUserSessionTest {

    private BackendStandIn standIn;
    private ActingUser actingUser;
    /**
     * Filled by onEvent from the bus while registered; only checked for being non-empty after a
     * login.
     */
    private final List<ActingUser.UserDataChangedEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ActingUser.UserDataChangedEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        actingUser = ActingUser.getInstance(app);
        ActingUser.EVENT_BUS.register(this);
    }

    @After
    public void tearDown() {
        ActingUser.EVENT_BUS.unregister(this);
        standIn.stop();
    }

    private static <T> T await(CompletableFuture<T> future) throws Exception {
        // Parts of the chain run on the main thread, which is this test's thread.
        long end = System.currentTimeMillis() + 20000;
        // Polls every 10 ms for at most 20 s, idling the main looper each round so work posted
        // there can finish the future.
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the loop timed out, this waits one more second and then throws TimeoutException; a
        // failed future throws ExecutionException, which the wrong-password test catches.
        T result = future.get(1, TimeUnit.SECONDS);
        // A last idle runs main-looper work queued by the completion before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void loginSwitchUsersAndLogout() throws Exception {
        // Logged out, loadInitialData completes with null rather than a user.
        assertNull(await(actingUser.loadInitialData()));
        assertFalse(actingUser.isLoggedIn());
        assertEquals(Boolean.FALSE, actingUser.loginState.getValue());

        assertEquals("Anna", await(actingUser.login("anna@example.org", "geheim123")).getScreenName());
        assertTrue(actingUser.isLoggedIn());
        assertEquals("anna@example.org", actingUser.getUserInfo().getEmail());
        assertEquals(Boolean.TRUE, actingUser.loginState.getValue());
        assertFalse(events.isEmpty());

        String annasKey = actingUser.user.sessionKey.get();
        await(actingUser.logout());
        assertFalse(actingUser.isLoggedIn());
        assertNull(actingUser.user.userInfo.get());
        assertEquals(Boolean.FALSE, actingUser.loginState.getValue());
        // Logout leaves a session key different from Anna's, not her old one.
        assertNotEquals(annasKey, actingUser.user.sessionKey.get());

        assertEquals("Ben", await(actingUser.login("ben@example.org", "passwort1")).getScreenName());
        // Once logged in, loadInitialData returns the logged-in user.
        assertEquals("Ben", await(actingUser.loadInitialData()).getScreenName());
    }

    @Test
    public void wrongPasswordLeavesTheSessionAsItWas() throws Exception {
        // The state is taken as found, so the test holds whatever ran before it.
        boolean wasLoggedIn = actingUser.isLoggedIn();
        String key = actingUser.user.sessionKey.get();
        try {
            await(actingUser.login("anna@example.org", "falsch"));
            fail("login with a wrong password succeeded");
        } catch (ExecutionException e) {
            // ExecutionException wraps the failure, so the test takes the first ApiException in
            // its cause chain.
            ApiException cause = (ApiException) Exceptions.getFirstCause(ApiException.class, e);
            assertEquals(ApiErrorType.LOGIN_FAILED, cause.errorType);
        }
        assertEquals(wasLoggedIn, actingUser.isLoggedIn());
        assertEquals(key, actingUser.user.sessionKey.get());
    }
}

package de.cyreno.android.common.api.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import de.cyreno.android.api.ApiException;
import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.ApiErrorType;
import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveStream;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.api.models.LiveTvSession;
import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.api.models.UserSettings;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import java8.util.concurrent.CompletableFuture;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function1;
import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The app's calls through CFApi against the backend stand-in, one group of calls per test. */
@RunWith(RobolectricTestRunner.class)
// the plain Application: the app's own start would send its events and init the SDK in between
@Config(application = Application.class)
public class CFApiTest {

    private static BackendStandIn standIn;
    private Application app;
    private CFApi api;
    private CyrenoApi service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only the first test starts the server. Later tests reuse it, so check-ins, logins,
        // events or reports written by one test may still be there for the next.
        if (standIn == null) {
            // The stand-in listens where the app's api_base_url points.
            standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        }
        // Each test gets a fresh CFApi. Its service object serves the calls that return futures,
        // while api.calls holds the suspend variants.
        api = new CFApi(app);
        service = api.api.service;
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
        standIn = null;
    }

    /**
     * Waits at most 20 seconds, and a timeout surfaces as TimeoutException. On failure the
     * ExecutionException is unwrapped and its cause rethrown, so callers see the ApiException
     * itself.
     */
    private static <T> T await(final CompletableFuture<T> future) throws Exception {
        try {
            return future.get(20, TimeUnit.SECONDS);
        } catch (final ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /** Runs a suspend call of kapi.CyrenoApi to its end. */
    @SuppressWarnings("unchecked")
    private static <T> T suspend(final Function1<Continuation<? super T>, Object> call) throws Exception {
        // runBlocking hands the lambda its continuation. Passing that continuation to the suspend
        // function lets the call either return at once or suspend and resume inside runBlocking,
        // which then returns the value. The unchecked cast restores T, which the Function1 type
        // erases.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke((Continuation<? super T>) continuation));
    }

    /**
     * Returns the ApiException the future fails with. A successful future fails the test, and any
     * other exception propagates out of await. The final return only satisfies the compiler, since
     * fail throws.
     */
    private static ApiException apiError(final CompletableFuture<?> future) throws Exception {
        try {
            await(future);
        } catch (final ApiException e) {
            return e;
        }
        fail("no ApiException");
        return null;
    }

    private static String today(final int plusDays) {
        // Dates are taken in Api.TIME_ZONE rather than the device zone, so near midnight the day
        // is still the right one when the two zones differ. For example, plusDays -1 gives the
        // previous day in that zone.
        return DateTime.now(de.cyreno.android.api.Api.TIME_ZONE).plusDays(plusDays).toString("yyyy-MM-dd");
    }

    @Test
    public void appConfigPingAndTvGuide() throws Exception {
        assertTrue(await(service.getAppConfig()).getSoccercompetitionClickout().get(0).getEnabled());
        assertNotNull(await(service.ping()));

        final List<Channel> channels = suspend(c -> api.calls.getChannels(c));
        assertEquals(7, channels.size());
        final List<Broadcast> ard = await(service.getBroadcasts(today(0), "ard"));
        // This is the start of today in the API zone. Each broadcast must overlap the span from
        // dayStart up to the next day's start, so a broadcast running across midnight still
        // counts.
        final DateTime dayStart = DateTime.now(de.cyreno.android.api.Api.TIME_ZONE).withTimeAtStartOfDay();
        for (final Broadcast broadcast : ard) {
            assertEquals("ard", broadcast.getChannelId());
            assertTrue(broadcast.getEndtime().isAfter(dayStart) && broadcast.getStarttime().isBefore(dayStart.plusDays(1)));
        }
        // If the fixture has no such show, get() on the empty Optional fails the test with
        // NoSuchElementException.
        final Broadcast tatort = ard.stream().filter(b -> b.getShowId().equals("s-tatort")).findFirst().get();
        assertEquals("Tatort: Schwarzer Peter", tatort.getFullTitle());
        assertEquals(90, tatort.getDuration());
        assertEquals(4, tatort.getPersons().getActors().size());

        final BroadcastTipps tipps = await(service.getEpgTipps(today(0)));
        // The first hero tip must hold the same broadcast as the day listing, as Broadcast.equals
        // compares them.
        assertEquals(tatort, tipps.getHeroes().get(0).getBroadcast());
        assertEquals("s-film", tipps.getTvTipps().get(0).getShowId());
        assertEquals("Tatort", await(service.searchShows("tat")).get(0).getTitle());
        assertEquals(1, await(service.getNewsForShow("s-tatort")).size());
        // An unknown show id comes back as an ApiException carrying HTTP status 404.
        assertEquals(404, apiError(service.getShow("s-none")).statusCode);
    }

    @Test
    public void soccerTablesGamesNewsAndCheckins() throws Exception {
        final List<SoccerCompetitionTeam> table = suspend(c -> api.calls.getCompetitionTeams(1, c));
        // Team 11 is picked by id because the order of the table is not asserted.
        final SoccerCompetitionTeam nord = table.stream().filter(t -> t.getTeamId() == 11).findFirst().get();
        assertEquals(3, nord.getPoints());
        assertEquals(2, nord.getGoalsShot());

        final List<SoccerGame> gameday = suspend(c -> api.calls.getGames(1, 1, null, null, c));
        assertEquals(2, gameday.size());
        final SoccerGame derby = gameday.get(0);
        assertEquals(SoccerGame.Period.FullTime, derby.getPeriod());
        assertEquals(2, derby.getGoals().getTeamA().size());
        // today(-1) asks for the previous day in the API zone.
        assertEquals(101, await(service.getGameLinksForDay(today(-1))).get(0).getGameId());

        final SoccerGame next = suspend(c -> api.calls.getGame(104, c));
        // a device's new check-in replaces its earlier one, whatever its kind: team A, neutral, team B leaves B
        await(service.createCheckin(next.getShowId(), next.getTeamAId()));
        await(service.createCheckin(next.getShowId()));
        await(service.createCheckin(next.getShowId(), next.getTeamBId()));
        // The counts are read again after the three check-ins and compared with those from before.
        // The test therefore holds whatever the fixture's starting counts are.
        final SoccerGame checkedIn = suspend(c -> api.calls.getGame(104, c));
        assertEquals(next.getProTeamACheckins(), checkedIn.getProTeamACheckins());
        assertEquals(next.getNeutralCheckins(), checkedIn.getNeutralCheckins());
        assertEquals(next.getProTeamBCheckins() + 1, checkedIn.getProTeamBCheckins());

        final List<NewsItem> teamNews = await(service.getTeamNews("14", null, null));
        assertEquals(4L, teamNews.get(0).getId());
        assertEquals(NewsItem.Type.VIDEO, teamNews.get(1).getType());
        assertTrue(await(service.getTeamNews("14", teamNews.get(0).getPublishedAt(), null)).isEmpty());
        assertEquals(3L, await(service.getCompetitionNews("3-2024", null, null)).get(0).getId());
    }

    @Test
    public void loginWithWrongPasswordFailsThenUserSessionSettingsAndLogout() throws Exception {
        // Each failure is told apart by ApiErrorType: a wrong password, a malformed address on
        // register, and a user call made without a session.
        assertEquals(ApiErrorType.LOGIN_FAILED, apiError(service.login("anna@example.org", "falsch")).errorType);
        assertEquals(ApiErrorType.EMAIL_MALFORMED, apiError(service.register("anna-at-example", "langespasswort")).errorType);
        assertEquals(ApiErrorType.LOGIN_REQUIRED, apiError(service.getUserInfo()).errorType);

        // Logging in sets the session that the following user calls depend on, so
        // getCurrentSession now reports the user id.
        await(service.login("anna@example.org", "geheim123"));
        assertEquals("u1", await(service.getCurrentSession()).getUserId());
        assertEquals("Anna", await(service.getUserInfo()).getScreenName());
        assertEquals("Anna B.", await(service.updateScreenName("Anna B.")).getScreenName());

        final UserSettings local = new UserSettings();
        local.setSetting("teams", List.of("11"));
        // The body is built by hand: the teams entry serialised from the settings map, plus a
        // _version field that matches the version string passed to setUserSettings.
        final String json = "{\"teams\":" + new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(local.getSettingsEntry("teams").getMap()) + ",\"_version\":2}";
        await(service.setUserSettings("2", json));
        // Reading the settings back shows the teams list was stored as sent. The empty list is
        // only the default for a missing key.
        assertEquals(List.of("11"), await(service.getUserSettings()).settings.getSetting("teams", new ArrayList<>()));

        assertNotNull(await(service.logout()).getSessionKey());
        // After logout the current session has no user id.
        assertNull(await(service.getCurrentSession()).getUserId());
    }

    @Test
    public void liveTvNeedsThePlanThatASubscriberHas() throws Exception {
        // Before login, the sport1 permission is purchasable and the stream request fails with
        // SUBSCRIPTION_REQUIRED. The error names the plan that unlocks the stream, the same plan
        // the in-app products offer.
        final LiveTvPermission sport1 = await(service.getLiveTvPermissions()).stream().filter(p -> p.getChannelId().equals("sport1")).findFirst().get();
        assertEquals("purchasable", sport1.getState());
        // The last argument is the current Unix time in seconds, that is, milliseconds divided by
        // 1000.
        final ApiException locked = apiError(service.getLiveStream("sport1", "hls", "ctx-1", System.currentTimeMillis() / 1000L));
        assertEquals(ApiErrorType.SUBSCRIPTION_REQUIRED, locked.errorType);
        assertEquals(List.of("livetv-premium"), locked.requiredPlanIds);
        assertEquals("livetv-premium", await(service.getIapProducts()).get(0).getPlanId());

        await(service.login("anna@example.org", "geheim123"));
        // The explicit type witness is needed because Java cannot infer T for suspend when the
        // lambda's result is used by a further call.
        assertEquals("livetv-premium", CFApiTest.<List<de.cyreno.android.api.models.Subscription>>suspend(c -> api.calls.getActiveSubscriptions(c)).get(0).getPlanId());
        // After login the active subscription carries that plan, so the same stream request now
        // succeeds.
        final LiveStream stream = await(service.getLiveStream("sport1", "hls", "ctx-2", System.currentTimeMillis() / 1000L));
        assertTrue(stream.getUrl().contains("/sport1/hls/"));
        assertNotNull(stream.getDrmLicenseUrl());
        // postLiveTvSession returns a response whose body holds the session. start passes no id,
        // while ping and stop pass the id that start returned.
        final LiveTvSession started = await(service.postLiveTvSession("start", null)).body();
        assertEquals("running", await(service.postLiveTvSession("ping", started.getId())).body().getState());
        assertEquals("stopped", await(service.postLiveTvSession("stop", started.getId())).body().getState());
        // Once stopped, the session is gone, so a further ping fails with 404.
        assertEquals(404, apiError(service.postLiveTvSession("ping", started.getId())).statusCode);
    }

    @Test
    public void trackingEventsAndCommentsAreStored() throws Exception {
        final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The try-with-resources closes the gzip stream, which writes its trailer before the bytes
        // are read. The bytes are then Base64-encoded for the request.
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("[{\"name\":\"app_start\"},{\"name\":\"screen\"}]".getBytes(StandardCharsets.UTF_8));
        }
        final int before = standIn.trackingEvents.size();
        await(service.postTrackingEvents(Base64.encodeToString(zipped.toByteArray(), Base64.DEFAULT), 1, "phone"));
        assertEquals(before + 2, standIn.trackingEvents.size());

        assertEquals(ApiErrorType.LOGIN_REQUIRED, apiError(service.createComment("game-101", "Tolles Spiel", null, null)).errorType);
        await(service.login("ben@example.org", "passwort1"));
        final String id = await(service.createComment("game-101", "Tolles Spiel", null, null)).getId();
        assertEquals(ApiErrorType.VALIDATION_FAILED, apiError(service.reportComment(id, "boring")).errorType);
        await(service.reportComment(id, "spam"));
        assertFalse(standIn.reports.isEmpty());
    }
}

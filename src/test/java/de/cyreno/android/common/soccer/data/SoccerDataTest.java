package de.cyreno.android.common.soccer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import de.cyreno.android.api.Api;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.helper.ResultFlowToFutureKt;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;
import de.tv.android.data.ModuleKt;
import de.tv.android.data.soccer.repository.SoccerGameRepository;
import de.tv.module_locator.ModuleLocatorKt;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The soccer data layer (repositories, game links) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoccerDataTest {

    /**
     * Static so that one server serves every test of the class, since JUnit makes a new instance
     * per test; null means it is not running.
     */
    private static BackendStandIn standIn;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only the first setUp starts it; with the check gone, each test would start another
        // server on the same port while the earlier one still runs.
        if (standIn == null) {
            standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        }
    }

    /**
     * Runs once after all tests of the class; clearing the field lets a later setUp in the same
     * process start a new server.
     */
    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
        standIn = null;
    }

    @Test
    public void tvDataKeepsTheLinksOfTheAskedCompetitionsOfTheMonth() throws Exception {
        final TvDataLoader loader = new TvDataLoader(app);
        final DateTime today = DateTime.now(Api.TIME_ZONE);

        // Only competition 1 is asked for: every returned link must carry that id, game 103 must
        // be among them, and the game index must hold exactly one link for it.
        final SoccerTvData league = loader.loadTvData(Collections.singleton(1), today).get(20, TimeUnit.SECONDS);
        boolean todaysGame = false;
        for (final SoccerGameLink link : league.gameLinks.soccerGameLinks) {
            assertEquals(1, link.getCompetitionId());
            // The or-assignment keeps the flag once any link matches, so the order of the links
            // does not matter.
            todaysGame |= link.getGameId() == 103;
        }
        assertTrue(todaysGame);
        // gameIndex maps a game id to its links; a size of 1 means game 103's link was indexed
        // once, not once per matching lookup.
        assertEquals(1, league.gameLinks.gameIndex.get(103).size());

        // No competition ids: the links of all competitions (the cup game is tomorrow).
        final SoccerTvData all = loader.loadTvData(null, today.plusDays(1)).get(20, TimeUnit.SECONDS);
        // A null id set asks for every competition; the first link of game 301 must carry the
        // expected channel id.
        assertEquals("zdf", all.gameLinks.gameIndex.get(301).iterator().next().getChannelId());
    }

    @Test
    public void anObservedGameSeesItsSavedUpdate() throws Exception {
        // The repository comes from the modules registered for this application.
        final SoccerGameRepository games = ModuleKt.getRepositories(ModuleLocatorKt.getModules(app)).getSoccerGames();
        final SoccerGame game = ResultFlowToFutureKt.resultFlowToFuture(games.getGame(103L, true, false)).get(20, TimeUnit.SECONDS);
        assertEquals(12, game.getTeamAId());

        // Subscribed before the save, with a predicate that accepts only a game whose neutral
        // check-ins are one above the first read, so an earlier emission of the unchanged game
        // cannot complete the future.
        final java8.util.concurrent.CompletableFuture<SoccerGame> updated = ResultFlowToFutureKt.resultFlowToFuture(
                games.getGame(103L, false, true), saved -> saved.getNeutralCheckins() == game.getNeutralCheckins() + 1);
        // copy takes every field in order; only the neutral check-ins change, e.g. 5 becomes 6,
        // and the rest stays as read.
        games.saveGame(game.copy(game.getId(), game.getCompetition(), game.getShowId(), game.getGameday(), game.getTeamAId(), game.getTeamBId(),
                game.getScoreA(), game.getScoreB(), game.getStartTime(), game.getPeriod(), game.getGoals(), game.getCards(), game.getSubstitutions(),
                game.getPenaltyShootout(), game.getLineup(), game.getProTeamACheckins(), game.getProTeamBCheckins(), game.getNeutralCheckins() + 1,
                game.getUpdatedAt()));
        // Completes only once the repository emits the saved state to the observer opened before
        // the save.
        assertEquals(game.getNeutralCheckins() + 1, updated.get(20, TimeUnit.SECONDS).getNeutralCheckins());
    }
}

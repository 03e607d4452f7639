package de.cyreno.android.common.soccer.competitions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.helper.ResultFlowToFutureKt;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;
import de.tv.android.data.ModuleKt;
import de.tv.module_locator.ModuleLocatorKt;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The competition detail's gameday list against the backend stand-in: the league's games under their gamedays. */
@RunWith(RobolectricTestRunner.class)
// the sandbox of the schedule tests: the app singletons that the screens create outlive them
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompetitionGamedayFragmentTest {

    private BackendStandIn standIn;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        standIn.stop();
    }

    @Test
    public void listsTheLeaguesGamesUnderTheirGamedays() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SoccerCompetition league = null;
        for (final SoccerCompetition c : ResultFlowToFutureKt.resultFlowToFuture(
                ModuleKt.getRepositories(ModuleLocatorKt.getModules(app)).getSoccerCompetitions().getAll()).get(20, TimeUnit.SECONDS)) {
            if (c.getId() == 1) league = c;
        }
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final CompetitionGamedayFragment fragment = CompetitionGamedayFragment.forCompetition(league, 0);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final long end = System.currentTimeMillis() + 20000;
        final Set<Integer> games = new HashSet<>();
        final Set<Integer> headers = new HashSet<>();
        while (!games.contains(103) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
                final Object item = fragment.adapter.getItem(i);
                if (item instanceof CompetitionGamedayAdapter.GameItem) games.add(((CompetitionGamedayAdapter.GameItem) item).game.getId());
                if (item instanceof CompetitionGamedayAdapter.HeaderItem) headers.add(((CompetitionGamedayAdapter.HeaderItem) item).gameday);
            }
        }
        // yesterday's and today's league games, under the headers of gamedays 1 and 2; no cup game
        assertTrue(games.toString(), games.contains(101) && games.contains(102) && games.contains(103) && !games.contains(301));
        assertTrue(headers.toString(), headers.contains(1) && headers.contains(2));
    }
}

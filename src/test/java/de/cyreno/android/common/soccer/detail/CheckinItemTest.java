/*
 * Checks CheckinItem for finished game 101. Its title, share button and results visibility are
 * tied to an ObservableInt holding the user's choice: -1 for none, 0 for undecided, or a team id.
 * A BackendStandIn is started per test on the api_base_url port and stopped after it. await pumps
 * the paused Robolectric main looper so that futures completed by callbacks posted there can
 * finish.
 */
package de.cyreno.android.common.soccer.detail;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.databinding.ObservableInt;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.common.soccer.data.team.TeamsLoader;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The check-in card of a finished game: its title and share button follow the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class CheckinItemTest {

    private BackendStandIn standIn;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        standIn = BackendStandIn.start(Uri.parse(activity.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Polls for up to 20 seconds, idling the main looper every 10 ms so posted callbacks run. The
     * final get with a 1 second timeout throws TimeoutException instead of hanging if the future
     * is still open.
     */
    private static <T> T await(CompletableFuture<T> future) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void finishedGameTitleFollowsTheChosenTeam() throws Exception {
        CyrenoApi service = CFApi.Companion.getInstance(activity).api.service;
        TeamsLoader teams = TeamsLoader.singleton.getInstance(activity);
        // Ids go to the API as strings; the game's two teams are then loaded by their competition
        // team ids 11 and 12.
        SoccerGame game = await(service.getGame("101"));
        GameTeamsContainer container = new GameTeamsContainer(game,
                await(teams.getCompetitionTeam("11")), await(teams.getCompetitionTeam("12")));
        ObservableInt checkedIn = new ObservableInt(-1);
        // Both callbacks are no-ops because the test reads only the item's observable fields.
        CheckinItem item = new CheckinItem(activity, container, checkedIn, () -> { }, teamId -> { });

        // With no choice (-1) the item shows the none title and the results.
        assertEquals(activity.getString(R.string.soccer_checkin_none_complete), item.title.get());
        assertEquals(View.VISIBLE, item.showResults.get());

        // Each assert reads the title right after set, with no looper idle in between, so the item
        // must recompute it as the value changes.
        checkedIn.set(12);
        // Team 12 gives the loss title with its name, and team 11 the win title with its own.
        assertEquals(activity.getString(R.string.soccer_checkin_favoring_loss, "SV Sued"), item.title.get());
        checkedIn.set(11);
        assertEquals(activity.getString(R.string.soccer_checkin_favoring_win, "FC Nord"), item.title.get());
        assertEquals(View.GONE, item.showShareButton.get());

        // 0 selects the undecided title, which shows the share button and hides the results.
        checkedIn.set(0);
        assertEquals(activity.getString(R.string.soccer_checkin_undecided_complete), item.title.get());
        assertEquals(View.VISIBLE, item.showShareButton.get());
        assertEquals(View.GONE, item.showResults.get());
    }
}

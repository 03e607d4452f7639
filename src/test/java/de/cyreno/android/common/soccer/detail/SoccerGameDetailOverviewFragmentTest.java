/*
 * Drives SoccerGameDetailOverviewFragment against a BackendStandIn started per test. It checks
 * which cards the overview lists for finished game 101 and upcoming game 104, the order of the
 * highlights' events, and the rebinding of a replaced news card. It also checks the check-in flow
 * for game 103 before and after login. showOverview builds a fresh activity per game, hands it the
 * game and both teams as arguments, and returns the fragment's list after settle. cards reads the
 * adapter's item classes in order. await pumps the paused main looper until a future completes,
 * while settle pumps it for a fixed time.
 */
package de.cyreno.android.common.soccer.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.soccer.checkin.SoccerCheckinManager;
import de.cyreno.android.common.soccer.data.team.TeamsLoader;
import de.cyreno.android.common.soccer.ui.list_items.NewsContentItem;
import de.cyreno.android.common.soccer.ui.list_items.TableLinkItem;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The overview tab of a game against the backend stand-in: its cards, and the user's check-in. */
@RunWith(RobolectricTestRunner.class)
public class SoccerGameDetailOverviewFragmentTest {

    private BackendStandIn standIn;
    private FragmentActivity activity;
    private CyrenoApi service;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        standIn = BackendStandIn.start(Uri.parse(activity.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        // Shared by the tests to fetch games by id, both for showing them and for reading back
        // check-in counts.
        service = CFApi.Companion.getInstance(activity).api.service;
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
        // The ads manager's debug overrides are one instance per process, made from this test's
        // application: drop it so that later tests make theirs from their own.
        java.lang.reflect.Field instance = de.tv.android.util.Singleton.class.getDeclaredField("instance");
        // setAccessible lets the reflective write pass Java access checks before the singleton's
        // instance is cleared.
        instance.setAccessible(true);
        instance.set(de.cyreno.android.common.helper.debug_override.DebugOverrideUtil.singleton, null);
    }

    /**
     * Polls for up to 20 seconds, idling the main looper every 10 ms; the final get times out
     * after 1 second rather than blocking.
     */
    private static <T> T await(CompletableFuture<T> future) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * No future marks the screen as loaded, so this pumps the looper for 3 seconds of wall time in
     * 20 ms steps of idleFor, which advances the looper clock so delayed posts also run.
     */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Shows the overview of the game as the game detail does and returns its list. */
    private RecyclerView showOverview(SoccerGame game) throws Exception {
        // The overview shares its view model with its activity: one game per activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The teams are loaded by the game's team keys and awaited before the fragment is created.
        TeamsLoader teams = TeamsLoader.singleton.getInstance(activity);
        Bundle args = new Bundle();
        // The fragment gets the game and both teams only through these arguments.
        args.putParcelable("game", game);
        args.putParcelable("teamA", await(teams.getCompetitionTeam(game.getTeamA())));
        args.putParcelable("teamB", await(teams.getCompetitionTeam(game.getTeamB())));
        SoccerGameDetailOverviewFragment fragment = new SoccerGameDetailOverviewFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its layout exists on return; its data
        // still arrives through looper callbacks, hence the settle.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment.layout.list;
    }

    private static List<Class<?>> cards(RecyclerView list) {
        // Assumes the list's adapter is a SortedRecyclerViewAdapter; the class list keeps the
        // adapter's order.
        SortedRecyclerViewAdapter<?> adapter = (SortedRecyclerViewAdapter<?>) list.getAdapter();
        List<Class<?>> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            cards.add(adapter.getItem(i).getClass());
        }
        return cards;
    }

    @Test
    public void finishedGameShowsItsEventsTableNewsAndChannelUpcomingGameNoEvents() throws Exception {
        RecyclerView list = showOverview(await(service.getGame("101")));
        List<Class<?>> finished = cards(list);
        // containsAll ignores order and extra cards; the message prints the actual list when it
        // fails.
        assertTrue(finished.toString(), finished.containsAll(List.of(HighlightsItem.class, LineupItem.class, PreGameReportItem.class,
                CheckinItem.class, TableLinkItem.class, NewsContentItem.class, LiveTvLinkItem.class)));
        // the highlights card: the game's goals, cards and substitutions, latest minute first ("45+1" counts as 45)
        ViewGroup events = list.findViewById(R.id.game_events);
        // Reads the time text of each event row in the order the highlights card lays them out.
        List<String> times = new ArrayList<>();
        for (int i = 0; i < events.getChildCount(); i++) {
            times.add(((TextView) events.getChildAt(i).findViewById(R.id.event_time)).getText().toString());
        }
        // Sorted by minute, latest first: 45+1 counts as 45, so it falls between 70 and 30.
        assertEquals(List.of("77", "70", "45+1", "30", "12"), times);
        // The second row (minute 70) joins its two text parts with a line break.
        assertEquals("Neu\nKurz", ((TextView) events.getChildAt(1).findViewById(R.id.event_text)).getText().toString());
        // news that come again (a new card in the news card's place): a card bound anew shows them
        SortedRecyclerViewAdapter adapter = (SortedRecyclerViewAdapter) list.getAdapter();
        // An empty news card replaces the shown one through updateItem; a holder created and bound
        // at its position must show the new card's adapter, so binding takes the adapter from the
        // bound item.
        NewsContentItem again = new NewsContentItem(list.getContext(), new ArrayList<>(), showAll -> { });
        adapter.updateItem(again);
        int news = cards(list).indexOf(NewsContentItem.class);
        BaseViewHolder card = adapter.onCreateViewHolder(list, adapter.getItemViewType(news));
        adapter.onBindViewHolder(card, news);
        assertSame(again.adapter, ((RecyclerView) card.itemView.findViewById(R.id.list)).getAdapter());

        // A second showOverview builds its own activity, since the view model is shared per
        // activity.
        List<Class<?>> upcoming = cards(showOverview(await(service.getGame("104"))));
        assertTrue(upcoming.toString(), upcoming.contains(CheckinItem.class));
        assertFalse(upcoming.toString(), upcoming.contains(HighlightsItem.class));
        assertFalse("no channel shows the game", upcoming.contains(LiveTvLinkItem.class));
    }

    @Test
    public void checkInAsksForLoginThenCountsTheVote() throws Exception {
        SoccerGame game = await(service.getGame("103"));
        RecyclerView list = showOverview(game);
        SortedRecyclerViewAdapter<?> adapter = (SortedRecyclerViewAdapter<?>) list.getAdapter();
        // This is the activity showOverview built, not the field; login and the check-in manager
        // below use it.
        FragmentActivity activity = (FragmentActivity) list.getContext();
        int position = 0;
        while (!(adapter.getItem(position) instanceof CheckinItem)) position++;
        // Scrolls to the card and settles so its view is laid out; findViewByPosition gives null
        // for positions that are not.
        list.scrollToPosition(position);
        settle();
        View card = list.getLayoutManager().findViewByPosition(position);
        CheckinItem item = (CheckinItem) adapter.getItem(position);

        View teamA = card.findViewById(R.id.teamAName);
        teamA.setPressed(true);
        teamA.performClick();
        settle();
        // Logged out, the tap leaves the check-in at -1.
        assertEquals(-1, item.checkedInTeamId.get());
        // no team stays checked, so the same tap checks in once logged in; the other team's switches it
        assertEquals(-1, ((RadioGroup) card.findViewById(R.id.teamButtons)).getCheckedRadioButtonId());

        // Login is awaited so the repeated tap runs as a logged-in user.
        await(ActingUser.getInstance(activity).login("anna@example.org", "geheim123"));
        teamA.performClick();
        settle();
        // The backend count for team A rises by one over the first read.
        assertEquals(game.getProTeamACheckins() + 1, await(service.getGame("103")).getProTeamACheckins());
        View teamB = card.findViewById(R.id.teamBName);
        teamB.setPressed(true);
        // Switching to team B stores team B both in the item and in SoccerCheckinManager. Team B's
        // backend count rises by one and team A's returns to its first value, so the switch moves
        // the vote.
        teamB.performClick();
        settle();
        assertEquals(game.getTeamBId(), item.checkedInTeamId.get());
        assertEquals(game.getTeamBId(), new SoccerCheckinManager(activity).getCheckin(game));
        assertEquals(game.getProTeamBCheckins() + 1, await(service.getGame("103")).getProTeamBCheckins());
        assertEquals(game.getProTeamACheckins(), await(service.getGame("103")).getProTeamACheckins());
        assertEquals(R.id.teamBName, ((RadioGroup) card.findViewById(R.id.teamButtons)).getCheckedRadioButtonId());
    }
}

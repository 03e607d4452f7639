package de.cyreno.android.common.soccer.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.app.AppSettings;
import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.android.common.soccer.data.GameStreamData;
import de.cyreno.android.common.soccer.util.SoccerDeeplinkHelper;
import de.cyreno.android.common.ui.pagination.Paginate;
import de.cyreno.em2016.R;
import de.tv.android.tracking.ModuleKt;
import de.tv.module_locator.ModuleLocatorKt;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** The soccer schedules against the backend stand-in: all games on TV by day and a game's tap. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the app singletons that the screen creates (ads, debug overrides, tracking)
// outlive the test and would hold its application in the tests after it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoccerScheduleFragmentTest {

    private BackendStandIn standIn;
    private ActivityController<AppCompatActivity> host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        // no screen events: their sending outlives the test and would reach a later test's backend
        ModuleKt.getTracking(ModuleLocatorKt.getModules(app)).setEnableTracking(false);
    }

    @After
    public void tearDown() {
        // the screen leaves the event buses it joined on start
        host.pause().stop().destroy();
        standIn.stop();
    }

    private static void until(final String what, final BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static SoccerScheduleAdapter.GameItem game(final SoccerScheduleAdapter adapter, final int id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof SoccerScheduleAdapter.GameItem
                    && ((SoccerScheduleAdapter.GameItem) adapter.getItem(i)).game.getId() == id) {
                return (SoccerScheduleAdapter.GameItem) adapter.getItem(i);
            }
        }
        return null;
    }

    private static View row(final SoccerScheduleFragment fragment, final SoccerScheduleAdapter.GameItem item) {
        final SoccerScheduleAdapter adapter = fragment.scheduleDelegate.adapter;
        final BaseViewHolder holder = adapter.onCreateViewHolder(fragment.list, item.getViewType());
        adapter.onBindViewHolder(holder, adapter.items.items.indexOf(item));
        holder.itemView.measure(0, 0);
        return holder.itemView;
    }

    /** The intent that a tap on the game's row hands to the app navigation (the tap itself: SoccerScheduleTest). */
    private static Intent tap(final SoccerScheduleFragment fragment, final SoccerScheduleAdapter.GameItem item, final Application app) {
        return new SoccerDeeplinkHelper(app).getGameDetailIntent(item.game, item.teamA, item.teamB);
    }

    private static String text(final View row, final int id) {
        final TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void listsTheGamesOnTvByDayAndOpensTheirDetail() throws Exception {
        // the app's settings as the app start fetches them (the cup's partner app, the conversion banners)
        AppSettings.getInstance(app).fetch().get(20, TimeUnit.SECONDS);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final SoccerScheduleFragment fragment = new SoccerScheduleFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final SoccerScheduleAdapter adapter = fragment.scheduleDelegate.adapter;
        until("today's game", () -> game(adapter, 103) != null && game(adapter, 301) != null);

        // Games of both competitions, each with the channel that shows it; games without a TV
        // link are not listed.
        assertEquals("sport1", game(adapter, 103).channel.getId());
        assertEquals("zdf", game(adapter, 301).channel.getId());
        assertEquals(null, game(adapter, 102));
        // Each day starts with its header, before its competitions' headers and games.
        final List<Object> days = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final Object item = adapter.getItem(i);
            if (item instanceof SoccerScheduleAdapter.DateHeaderItem) {
                days.add(((SoccerScheduleAdapter.DateHeaderItem) item).day.toLocalDate());
            } else {
                assertEquals(days.get(days.size() - 1), ((SoccerScheduleAdapter.SoccerScheduleItem) item).day.toLocalDate());
            }
        }
        assertTrue(days.size() >= 2);
        boolean footer = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            footer |= adapter.getItem(i) instanceof SoccerScheduleAdapter.FFConversionItem;
        }
        assertTrue(footer);
        // the conversion banners are on: the schedule holds one
        boolean banner = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            banner |= adapter.getItem(i) instanceof SoccerScheduleAdapter.AppConversionItem;
        }
        assertTrue(banner);
        // A row shows the score of a game that was played, else "vs." and the kick-off on its channel.
        assertEquals("2:1", text(row(fragment, game(adapter, 101)), R.id.score));
        assertEquals(null, text(row(fragment, game(adapter, 101)), R.id.starttime));
        // A shown row follows a later state of its game that the app gets (a goal).
        final View shown = row(fragment, game(adapter, 101));
        ((ViewGroup) host.get().findViewById(android.R.id.content)).addView(shown);
        final SoccerGame g = game(adapter, 101).game;
        de.tv.android.data.ModuleKt.getRepositories(ModuleLocatorKt.getModules(app)).getSoccerGames().saveGame(g.copy(g.getId(), g.getCompetition(),
                g.getShowId(), g.getGameday(), g.getTeamAId(), g.getTeamBId(), 3, g.getScoreB(), g.getStartTime(), g.getPeriod(), g.getGoals(), g.getCards(),
                g.getSubstitutions(), g.getPenaltyShootout(), g.getLineup(), g.getProTeamACheckins(), g.getProTeamBCheckins(), g.getNeutralCheckins(), g.getUpdatedAt()));
        until("the row's new score", () -> "3:1".equals(text(shown, R.id.score)));
        assertEquals("vs.", text(row(fragment, game(adapter, 301)), R.id.score));
        assertEquals(DateUtil.toLocalString("HH:mm", game(adapter, 301).game.getStarttime()) + " on " + game(adapter, 301).channel.getName(),
                text(row(fragment, game(adapter, 301)), R.id.starttime));

        // A league game opens the in-app game link; the cup's games go to its partner app, or while
        // that is not installed (nor a store to get it) to the in-app link too.
        final Intent league = tap(fragment, game(adapter, 103), app);
        assertNotNull(league);
        assertTrue(league.getDataString(), league.getDataString().startsWith("cfl://g/1/"));
        assertTrue(tap(fragment, game(adapter, 301), app).getDataString().startsWith("cfl://g/3/"));
        final ResolveInfo partnerApp = new ResolveInfo();
        partnerApp.activityInfo = new ActivityInfo();
        partnerApp.activityInfo.packageName = "com.example.cupapp";
        partnerApp.activityInfo.name = "com.example.cupapp.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("cupapp://" + app.getString(R.string.deeplink_target_soccer_game))).setPackage("com.example.cupapp"), partnerApp);
        final Intent cup = tap(fragment, game(adapter, 301), app);
        assertEquals("com.example.cupapp", cup.getPackage());
        assertTrue(cup.getDataString(), cup.getDataString().startsWith("cupapp://"));
    }

    @Test
    public void opensOnTodayAndPagesMonthsBothWaysUntilTheCompetitionsEnd() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final SoccerScheduleFragment fragment = new SoccerScheduleFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final SoccerScheduleAdapter adapter = fragment.scheduleDelegate.adapter;
        final LinearLayoutManager layout = (LinearLayoutManager) fragment.list.getLayoutManager();
        // today's header on the screen (on top where the days from today fill the screen; in a month's last days the
        // current month's games can't, so the day before shows above it)
        until("today's header on the screen", () -> {
            final int first = layout.findFirstVisibleItemPosition();
            for (int i = Math.max(first, 0); first >= 0 && i <= layout.findLastVisibleItemPosition(); i++) {
                if (adapter.getItem(i) instanceof SoccerScheduleAdapter.DateHeaderItem
                        && ((SoccerScheduleAdapter.DateHeaderItem) adapter.getItem(i)).date.isEqual(new DateTime().withTimeAtStartOfDay())) {
                    return true;
                }
            }
            return false;
        });

        // Scrolled to either end, the list loads the month before or after, until it leaves the competitions' span.
        final Paginate paginate = fragment.scheduleDelegate.paginate;
        until("the start of the competitions", () -> {
            fragment.list.scrollToPosition(0);
            return paginate.startDataComplete;
        });
        until("the end of the competitions", () -> {
            fragment.list.scrollToPosition(adapter.getItemCount() - 1);
            return paginate.endDataComplete;
        });
        final GameStreamData data = fragment.scheduleDelegate.gameStreamData;
        final Interval loaded = data.gameDataInterval;
        assertTrue(loaded + " covers " + data.competitionInterval, !loaded.getStart().isAfter(data.competitionInterval.getStart())
                && !loaded.getEnd().plusMonths(1).isBefore(data.competitionInterval.getEnd()));
        assertNotNull(game(adapter, 101));
    }
}

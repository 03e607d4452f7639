/*
 * Checks the news fetchers of GameNewsLoader and CompetitionNewsLoader against a BackendStandIn
 * started per test. The latest fetcher gives a game's or a competition's news newest first. The
 * older and newer fetchers page from a publish time.
 */
package de.cyreno.android.common.soccer.news;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news streams of a game and of a competition season, paged by time, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsLoaderTest {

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
     * Keeps the order of the items, so list equality checks their sort as well.
     */
    private static List<Long> ids(List<NewsItem> news) {
        return StreamSupport.stream(news).map(NewsItem::getId).collect(Collectors.toList());
    }

    @Test
    public void gameAndCompetitionNewsPageByTime() throws Exception {
        NewsLoader<SoccerGame> game = new GameNewsLoader(activity).getGameNewsLoader();
        CyrenoApi service = CFApi.Companion.getInstance(activity).api.service;
        SoccerGame game101 = service.getGame("101").get(20, TimeUnit.SECONDS);
        // The latest news of game 101 are items 2 and 1, newest first.
        List<NewsItem> latest = game.latestNewsFetcher.apply(game101).get(20, TimeUnit.SECONDS);
        assertEquals(List.of(2L, 1L), ids(latest));
        // Older than item 2's publish time gives only item 1, so the cutoff excludes the item at
        // that time.
        assertEquals(List.of(1L), ids(game.olderNewsFetcher.apply(game101, latest.get(0).getPublishedAt()).get(20, TimeUnit.SECONDS)));
        // Nothing is newer than the newest item, so the result is an empty list, not null.
        assertEquals(List.of(), ids(game.newerNewsFetcher.apply(game101, latest.get(0).getPublishedAt()).get(20, TimeUnit.SECONDS)));

        NewsLoader<SoccerCompetition> competition = new CompetitionNewsLoader(activity).competitionNewsLoader;
        // The first competition the API lists; its stream also holds item 4, which is not in game
        // 101's news.
        SoccerCompetition liga = service.getCompetitions().get(20, TimeUnit.SECONDS).get(0);
        assertEquals(List.of(4L, 2L, 1L), ids(competition.latestNewsFetcher.apply(liga).get(20, TimeUnit.SECONDS)));
    }
}

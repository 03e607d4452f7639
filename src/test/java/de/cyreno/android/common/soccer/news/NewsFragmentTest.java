package de.cyreno.android.common.soccer.news;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news tab of a team and of a game: the stream's cards, newest first, videos as video cards. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        standIn = BackendStandIn.start(Uri.parse(activity.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
        // The ads manager's debug overrides are one instance per process, made from this test's
        // application: drop it so that later tests make theirs from their own.
        java.lang.reflect.Field instance = de.tv.android.util.Singleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(de.cyreno.android.common.helper.debug_override.DebugOverrideUtil.singleton, null);
    }

    /** The cards of the feed's stream as "<kind> <news id>". */
    private static List<String> cards(String feed) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = new NewsFragment(feed);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            NewsAdapter.BaseNewsAdapterItem<?> item = fragment.adapter.getItem(i);
            cards.add(item.getClass().getSimpleName() + " " + item.newsItem.getId());
        }
        return cards;
    }

    @Test
    public void teamAndGameStreamsShowTheirNewsNewestFirst() throws Exception {
        assertEquals(List.of("ArticleNewsAdapterItem 4", "VideoNewsAdapterItem 2"), cards(NewsStreamFragment.FEED_TEAM + "14"));
        assertEquals(List.of("VideoNewsAdapterItem 2", "ArticleNewsAdapterItem 1"), cards(NewsStreamFragment.FEED_GAME + "101"));
    }
}

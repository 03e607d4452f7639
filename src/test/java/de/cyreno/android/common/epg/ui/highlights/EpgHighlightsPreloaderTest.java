package de.cyreno.android.common.epg.ui.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.common.epg.data.ShowBroadcastContainer;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The highlights (today's heroes and tips, the top 10 with their shows, the channels) from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpgHighlightsPreloaderTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void highlightsHoldTipsAndTopTenWithShowsAndChannels() throws Exception {
        // The future's value is cast, so a result of another type fails with a ClassCastException
        // rather than an assertion.
        final EpgHighlightsData data = (EpgHighlightsData) new EpgHighlightsPreloader()
                .preloadData(RuntimeEnvironment.getApplication()).get(30, TimeUnit.SECONDS);

        assertFalse(data.heroes.isEmpty());
        for (Broadcast hero : data.heroes) {
            assertTrue(hero.isHero());
            // A hero whose channel id is not a key of the channels map fails here.
            assertNotNull(data.channels.get(hero.getChannelId()));
        }
        assertFalse(data.top10.isEmpty());
        assertTrue(data.top10.size() <= 10);
        for (ShowBroadcastContainer entry : data.top10) {
            // Each entry's broadcast must belong to the show it is paired with.
            assertEquals(entry.show.getId(), entry.broadcast.getShowId());
        }
    }
}

package de.cyreno.android.common.epg.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import de.cyreno.android.api.Api;
import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide's first window (user channels against now ± 5 h) from the backend stand-in, and its database cache. */
@RunWith(RobolectricTestRunner.class)
public class EpgDataPreloaderTest {
    private BackendStandIn standIn;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
    }

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void guideWindowHoldsEachChannelsBroadcastsAroundNow() throws Exception {
        // The result is cast to the concrete package type so that channels and broadcastData can
        // be read.
        final EpgInitialDataPackage data = (EpgInitialDataPackage) new EpgDataPreloader().preloadData(app).get(30, TimeUnit.SECONDS);

        assertTrue(data.channels.size() > 1);
        final DateTime now = new DateTime();
        for (Channel channel : data.channels) {
            final List<Broadcast> broadcasts = data.broadcastData.get(channel);
            assertFalse(channel.getId(), broadcasts.isEmpty());
            boolean running = false;
            for (Broadcast broadcast : broadcasts) {
                assertEquals(channel.getId(), broadcast.getChannelId());
                // One minute of slack on each edge keeps broadcasts at the window borders from
                // failing, since now here is slightly later than the time the preloader used.
                assertTrue(broadcast.getEndtime().isAfter(now.minusHours(5).minusMinutes(1)));
                assertTrue(broadcast.getStarttime().isBefore(now.plusHours(5).plusMinutes(1)));
                // The flag is accumulated over the channel's broadcasts, because at least one must
                // be running at now.
                running |= broadcast.runsDuringTime(now);
            }
            assertTrue(channel.getId(), running);
        }
    }

    @Test
    public void broadcastsLoadedOnceComeFromTheDatabaseWhenTheBackendIsGone() throws Exception {
        final Channel channel = ChannelsLoader.getInstance(app).getEpgChannels().get(30, TimeUnit.SECONDS).get(0);
        // two hours either side of the next midnight: a segment for each day
        final DateTime midnight = new DateTime(Api.TIME_ZONE).plusDays(1).withTimeAtStartOfDay();
        // With midnight at 00:00, the window runs from 22:00 to 02:00 and so touches both days.
        final Interval window = new Interval(midnight.minusHours(2), midnight.plusHours(2));
        final Set<Broadcast> loaded = new BroadcastsLoader(app).getBroadcasts(channel, window).get(30, TimeUnit.SECONDS);
        assertFalse(loaded.isEmpty());
        // the database is written after a short quiet time
        Thread.sleep(1500);
        standIn.stop();
        standIn = null;

        // a new loader has an empty memory cache: the database answers
        assertEquals(loaded, new BroadcastsLoader(app).getBroadcasts(channel, window).get(30, TimeUnit.SECONDS));
    }
}

package de.cyreno.android.common.epg.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import de.cyreno.em2016.R;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tips of a day as the tips screen loads them, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TippsLoaderTest {
    /**
     * Static because JUnit makes a new instance for each test method; null means not started yet.
     */
    private static BackendStandIn standIn;
    private TippsLoader loader;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        if (standIn == null) {
            standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        }
        loader = TippsLoader.singleton.getInstance(app);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
        standIn = null;
    }

    @Test
    public void tipsOfADayComeHeroesFirstAndOnlyFromThatDay() throws Exception {
        final DateTime today = new DateTime().withTimeAtStartOfDay();
        // Joda intervals include their start and exclude their end, so a tip at exactly midnight
        // of the next day fails the check.
        final Interval day = new Interval(today, today.plusDays(1));
        // The 20-second bound makes a stalled load fail the test instead of blocking it.
        final List<BroadcastTippWrapper> tipps = loader.getTippsData(today, today.plusDays(1)).get(20, TimeUnit.SECONDS);

        assertFalse(tipps.isEmpty());
        boolean tippSeen = false;
        for (BroadcastTippWrapper tipp : tipps) {
            assertTrue(day.contains(tipp.broadcast.getStarttime()));
            // Fails on a hero that follows any non-hero tip: hero, hero, tip passes; hero, tip,
            // hero fails at the third entry.
            assertFalse(tipp.isHero && tippSeen);
            // The or-assignment keeps the flag set after the first non-hero tip.
            tippSeen |= !tipp.isHero;
        }
        // another time of the same day is answered from the day's cache entry
        assertSame(loader.getTips(today).get(), loader.getTips(today.plusHours(20)).get());
        // a day past the schedule has no tips: the screen shows its empty state
        assertTrue(loader.getTippsData(today.plusDays(30), today.plusDays(31)).get(20, TimeUnit.SECONDS).isEmpty());
    }
}

/*
 * Checks that excluded competition ids written through one SoccerSettings store chain are read
 * back by a freshly built chain, which can only come from the device's shared preferences. It also
 * checks that a non-numeric entry in that stored set does not stop the numeric ones from matching.
 */
package de.cyreno.android.common.soccer.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import de.cyreno.android.api.models.SoccerCompetition;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The competition filter's stores: logged out, the device keeps the excluded competitions. */
@RunWith(RobolectricTestRunner.class)
public class SoccerSettingsTest {

    @Test
    public void excludedCompetitionsStayOnTheDevice() {
        final Application app = RuntimeEnvironment.getApplication();
        // Two competitions that differ in id, 1 and 3; only 3 is put in the excluded set below, so
        // league is the negative case.
        final SoccerCompetition league = new SoccerCompetition(1, 2024, "Liga Eins", "league", 1, true, 3, 0, 0,
                Collections.emptyMap(), new org.joda.time.DateTime(0), new org.joda.time.DateTime(0));
        final SoccerCompetition cup = new SoccerCompetition(3, 2024, "Pokal", "group_cup", 2, true, 2, 0, 0,
                Collections.emptyMap(), new org.joda.time.DateTime(0), new org.joda.time.DateTime(0));

        new SoccerSettings(app).store.setExcludedCompetitionIds(Collections.singleton(3));

        // A new chain reads what the device stored.
        final SoccerSettingsStoreDecorator store = new SoccerSettings(app).store;
        assertTrue(store.isExcludedCompetition(cup));
        assertFalse(store.isExcludedCompetition(league));

        // A stored id that is no number is skipped; the others still count.
        app.getSharedPreferences("soccer.settings.DeviceSoccerSettingsStore", Context.MODE_PRIVATE).edit()
                .putStringSet("competitions", new HashSet<>(Arrays.asList("x", "3"))).commit();
        // commit() writes synchronously, so the store built here reads the set holding "x" and
        // "3"; id 3 still matches the cup.
        assertTrue(new SoccerSettings(app).store.isExcludedCompetition(cup));
    }
}

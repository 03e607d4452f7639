/*
 * Registers the test-mode ad factory, sets the "testmode" preference and invalidates the test-mode
 * session so the new value is read. It then attaches a delegate whose callback records each ad id,
 * or "removed". The main looper is idled before the last recorded call is checked. The same steps
 * are repeated with test mode off. tearDown clears the shared register and session so no state
 * reaches other tests.
 */
package de.cyreno.android.common.in_house_ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import de.cyreno.android.common.paywall.TestModeInHouseAdLiveData;
import de.cyreno.android.common.paywall.TestModeSessionKt;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In-house ads as the application registers them: the test mode notice comes first and leaves with test mode. */
@RunWith(RobolectricTestRunner.class)
public class InHouseAdDelegateTest {

    @After
    public void tearDown() {
        // The register is static and shared across tests, so it is emptied after each one.
        InHouseAdRegister.register.clear();
        TestModeSessionKt.TESTMODE_SESSION.invalidate();
    }

    @Test
    public void testModeNoticeIsShownInTestModeOnly() {
        InHouseAdRegister.register.add(TestModeInHouseAdLiveData::new);
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commit writes synchronously, so the value is in place before the session is invalidated.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("testmode", true).commit();
        TestModeSessionKt.TESTMODE_SESSION.invalidate();

        final List<Object> shown = new ArrayList<>();
        final InHouseAdDelegate.Callback callback = new InHouseAdDelegate.Callback() {
            @Override public void createInHouseAd(InHouseAd ad) { shown.add(ad.getId()); }
            @Override public void removeInHouseAd() { shown.add("removed"); }
        };
        new InHouseAdDelegate(activity, activity).setCallback(callback);
        // Runs the main looper's queued work, so the callbacks arrive before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last call is checked, because earlier calls may come before the final state.
        assertEquals(R.id.view_type_in_house_ad_test_mode, shown.get(shown.size() - 1));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("testmode", false).commit();
        TestModeSessionKt.TESTMODE_SESSION.invalidate();
        // Cleared so that only the second delegate's calls are counted.
        shown.clear();
        new InHouseAdDelegate(activity, activity).setCallback(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("removed", shown.get(shown.size() - 1));
    }
}

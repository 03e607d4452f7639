package de.cyreno.android.common.helper.debug_override;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import de.cyreno.android.common.app.AppStatistics;
import de.cyreno.android.common.consent.AgreementKt;
import de.cyreno.android.common.consent.AgreementType;
import de.cyreno.android.common.paywall.TestModeSessionKt;
import de.cyreno.em2016.R;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugPreferencesFragmentTest {

    @Test
    public void eachOverrideChangesWhatItsReaderDoes() {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final DebugPreferencesFragment debug = new DebugPreferencesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, debug).commitNow();
        final DebugOverrideUtil overrides = DebugOverrideUtil.getInstance(activity);

        final MultiSelectListPreference placements = debug.findPreference(activity.getString(R.string.prefMediationOverride));
        final Set<String> preapp = Collections.singleton("preapp");
        assertTrue(placements.callChangeListener(preapp));
        placements.setValues(preapp);
        assertEquals("preapp-android-test", overrides.getAdPlacementId("em-preapp"));
        assertEquals("em-mobile-banner", overrides.getAdPlacementId("em-mobile-banner"));
        pref(debug, R.string.prefMediationTagOverride).performClick();
        assertEquals("mobile-android-test", overrides.getAdPlacementId("em-mobile-banner"));

        final EditTextPreference support = debug.findPreference(activity.getString(R.string.prefSupportTargetOverride));
        assertNull(overrides.getSupportTarget());
        assertTrue(support.callChangeListener("qa@example.org"));
        support.setText("qa@example.org");
        assertEquals("qa@example.org", overrides.getSupportTarget());

        final AppStatistics statistics = AppStatistics.singleton.getInstance(activity);
        final int usageDays = statistics.getCurrentUsageDays();
        pref(debug, R.string.prefStatisticsOverrideUsageDays).performClick();
        assertEquals(usageDays + 1, statistics.getCurrentUsageDays());

        assertFalse(TestModeSessionKt.TESTMODE_SESSION.isActive(activity));
        pref(debug, R.string.prefTestModeOverride).performClick();
        assertTrue(TestModeSessionKt.TESTMODE_SESSION.isActive(activity));

        AgreementKt.setAgreement(activity, AgreementType.TOS, true);
        pref(debug, R.string.prefTrackingLocalAgreementReset).performClick();
        assertFalse(AgreementKt.hasAgreement(activity, AgreementType.TOS));
    }

    private static Preference pref(final PreferenceFragmentCompat fragment, final int key) {
        return fragment.findPreference(fragment.getString(key));
    }
}

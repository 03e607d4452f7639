/*
 * Main screen that declares EPG preloading, supplies drawer, bottom and FAB navigation, and maps
 * navigation item ids to content fragments, with live TV as the main item. onCreate sets the
 * layout through the overridden setContentView. That method wires the search view to a
 * SearchViewDelegate and decides from usage statistics and stored flags whether to show the rating
 * dialog. onCreateOptionsMenu relies on that delegate, so the layout must be set before the menu
 * is created.
 */
package de.cyreno.liveevents.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ferfalk.simplesearchview.SimpleSearchView;

import de.cyreno.android.common.app.AppStatistics;
import de.cyreno.android.common.data.preloader.Preloader;
import de.cyreno.android.common.epg.data.EpgDataPreloader;
import de.cyreno.android.common.epg.data.EpgInitialDataPackage;
import de.cyreno.android.common.epg.ui.fragments.EpgFragment;
import de.cyreno.android.common.epg.ui.fragments.EpgTippsFragment;
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlansFragment;
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment;
import de.cyreno.android.common.search.SearchViewDelegate;
import de.cyreno.android.common.soccer.schedule.SoccerScheduleFragment;
import de.cyreno.android.common.support.rating.AppRatingDialog;
import de.cyreno.android.common.ui.activities.NavigationComponent;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.android.common.ui.navigation.FABNavigation;
import de.cyreno.em2016.R;
import de.cyreno.liveevents.TALBottomNavigation;
import de.cyreno.liveevents.TALDrawerMenu;

import java.util.List;

import java8.util.Lists;

@Preloader(using = EpgDataPreloader.class, key = "epg", dataClass = EpgInitialDataPackage.class)
public class TALMainActivity extends NavigationFragmentActivity {

    @Override
    public long getMainNavigationItemId() {
        return R.id.navigation_item_livetv;
    }

    @Override
    public List<? extends NavigationComponent> createNavigationComponents() {
        return Lists.of(
                new TALDrawerMenu(),
                new TALBottomNavigation(this),
                new FABNavigation());
    }

    @Override
    public Fragment createContentFragment(long navigationItemId) {
        // The id is narrowed to int for comparison with resource ids; an id with no match returns
        // null.
        int id = (int) navigationItemId;
        if (id == R.id.navigation_item_livetv) {
            return new LiveTvOverviewFragment();
        }

        if (id == R.id.navigation_item_iap) {
            Fragment fragment = new IapProductPlansFragment();
            Bundle bundle = new Bundle();
            // Passes userOriginatedFromPaywall as false for this navigation entry point.
            bundle.putBoolean("userOriginatedFromPaywall", false);
            fragment.setArguments(bundle);
            return fragment;
        }

        if (id == R.id.navigation_item_epg) {
            return new EpgFragment();
        }

        if(id == R.id.navigation_item_tipps) {
            return new EpgTippsFragment();
        }

        if(id == R.id.navigation_item_soccer_schedule) {
            String eventTitle = getString(R.string.lbl_soccer_feature);
            Fragment fragment = new SoccerScheduleFragment();
            // The title argument is set only when the string resource yields a value.
            if (eventTitle != null) {
                Bundle bundle = new Bundle();
                bundle.putString("eventTitle", eventTitle);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        return null;
    }

    public SearchViewDelegate searchViewDelegate;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_full_navigation);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) {
            // Uses the delegate created in setContentView, so it depends on the layout having been
            // set first.
            searchViewDelegate.searchView.setMenuItem(searchItem);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        SimpleSearchView searchView = findViewById(R.id.searchView);
        // A new delegate is created on every call, so the menu binds to the search view of the
        // latest layout.
        searchViewDelegate = new SearchViewDelegate(this);
        searchViewDelegate.searchView = searchView;
        searchView.setOnQueryTextListener(searchViewDelegate);

        FragmentManager fragmentManager = getSupportFragmentManager();

        /*
         *  Show the app rating dialog once the usage days of the current app version cross the thresholds
         *  defined as integer resources. Rated and dismissed states hide the dialog until the app is updated
         *  to a new version, a postponed state hides it until a later usage day.
         */

        try {
            // Version code of the installed app, compared with the stored code to detect an
            // update.
            int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            SharedPreferences sharedPrefs = getSharedPreferences("RatingPref", Context.MODE_PRIVATE);
            AppStatistics appStatistics = AppStatistics.singleton.getInstance(this);
            int displayRequirement = getResources().getInteger(R.integer.app_rating_display_requirement);
            int updateDisplayRequirement = getResources().getInteger(R.integer.app_rating_update_display_requirement);
            int idleDays = getResources().getInteger(R.integer.app_rating_display_requirement) + getResources().getInteger(R.integer.app_rating_idle_days);
            // On first run the current code is stored, so a fresh install is not treated as an
            // update.
            if (sharedPrefs.getInt("lastKnownVersionCode", -1) == -1) {
                sharedPrefs.edit().putInt("lastKnownVersionCode", currentVersionCode).apply();
            }
            int lastKnownVersionCode = sharedPrefs.getInt("lastKnownVersionCode", -1);
            boolean dialogTime = false;

            boolean updatePerformed = lastKnownVersionCode < currentVersionCode;
            if (updatePerformed) {
                // This method never clears the flag, so once an update has been seen every later
                // check uses the update threshold.
                sharedPrefs.edit().putBoolean("updatePerformed", true).apply();
            }
            if (sharedPrefs.getBoolean("updatePerformed", false)) {
                // Thresholds are strict: with a requirement of 3, the dialog becomes due from
                // usage day 4 of the current version.
                dialogTime = appStatistics.getCurrentVersionUsageDays() > updateDisplayRequirement;
            } else {
                dialogTime = appStatistics.getCurrentVersionUsageDays() > displayRequirement;
            }

            if (sharedPrefs.getBoolean("ratingActionPerformed", false)) {
                // Rated and dismissed flags are reset once a newer version is installed; the
                // stored code is still the old one here because it is only updated further down.
                if (sharedPrefs.getInt("lastKnownVersionCode", -1) < currentVersionCode) {
                    sharedPrefs.edit().putBoolean("ratingActionPerformed", false).apply();
                } else {
                    dialogTime = false;
                }
            }

            if (sharedPrefs.getBoolean("dismissActionPerformed", false)) {
                if (sharedPrefs.getInt("lastKnownVersionCode", -1) < currentVersionCode) {
                    sharedPrefs.edit().putBoolean("dismissActionPerformed", false).apply();
                } else {
                    dialogTime = false;
                }
            }

            if (sharedPrefs.getBoolean("postPonedActionPerformed", false)) {
                int currentDay = appStatistics.getCurrentUsageDays();
                int ratingDay = sharedPrefs.getInt("usageDay", 0);
                // A postponed dialog stays hidden while the current usage day is not past the
                // stored usageDay; any later day clears the flag.
                if ((currentDay - ratingDay) > 0) {
                    sharedPrefs.edit().putBoolean("postPonedActionPerformed", false).apply();
                } else {
                    dialogTime = false;
                }
            }
            // without a rating action, the dialog is no longer shown once the idle days have passed
            if (!sharedPrefs.getBoolean("ratingActionPerformed", false)
                    && appStatistics.getCurrentVersionUsageDays() > idleDays) {
                // idleDays is counted from the first-use requirement, even on the update path:
                // with a requirement of 3 and 4 idle days, the window ends after usage day 7.
                dialogTime = false;
            }

            // The code is stored only after all the flag checks, so the version comparisons above
            // still see the previous code.
            if (sharedPrefs.getInt("lastKnownVersionCode", -1) < currentVersionCode) {
                sharedPrefs.edit().putInt("lastKnownVersionCode", currentVersionCode).apply();
            }

            if (dialogTime) {
                // Shown with no fragment tag.
                new AppRatingDialog().show(fragmentManager, null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the rating check is skipped and only the stack trace is
            // logged.
            e.printStackTrace();
        }
    }
}

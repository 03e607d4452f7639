/*
 * Shows one competition in a tabbed pager whose tabs depend on the competition type. onCreate
 * reads the competition from the intent, picks the tab layout, inflates the views and wraps each
 * fragment in a LazyReference, so a tab's fragment is built only when something first asks for it.
 * A league shows table, gamedays and news; a group cup shows groups, gamedays and news; any other
 * type shows gamedays and news. Each page selection and each onStart sends a screen view event,
 * and selecting the table or gameday tab refreshes that fragment.
 */
package de.cyreno.android.common.soccer.competitions

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.helper.LazyReference
import de.cyreno.android.common.soccer.news.CompetitionNewsLoader
import de.cyreno.android.common.soccer.news.NewsFragment
import de.cyreno.android.common.soccer.news.NewsStreamFragment
import de.cyreno.em2016.R
import de.tv.android.tracking.createScreenViewEvent
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules

open class CompetitionDetailActivity : BaseActivity() {


    /**
     * Index of the gameday tab: 1 when a table or groups tab comes first, else 0.
     */
    var gameDayFragmentIdx: Int = 0
    lateinit var competition: SoccerCompetition

    lateinit var btnBottom: Button

    var hasGroupsFragment = false
    var hasTableFragment = false

    lateinit var toolbar: Toolbar
    lateinit var tabs: TabLayout
    lateinit var viewPager: ViewPager

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, which sets the title from competition; a missing extra
        // throws NullPointerException here.
        competition = IntentCompat.getParcelableExtra(intent, "competition", SoccerCompetition::class.java)!!
        initialGameday = intent.getIntExtra("initialGameDay", 0)
        hasGroupsFragment = "group_cup" == competition.competitionType
        hasTableFragment = "league" == competition.competitionType
        // For example, a league sets hasTableFragment, giving index 1 and three tabs; any type
        // other than league or group cup gives index 0 and two tabs.
        gameDayFragmentIdx = if (hasGroupsFragment || hasTableFragment) 1 else 0

        setContentView(R.layout.activity_soccer_competition_detail)

        // Group cups load gamedays per group and other types per competition, both starting at
        // initialGameday.
        gamedayFragment = LazyReference {
            if ("group_cup" == competition.competitionType)
                CompetitionGamedayFragment.forGroups(competition, initialGameday)
            else
                CompetitionGamedayFragment.forCompetition(competition, initialGameday)
        }



        tableFragment = LazyReference {
            val currentCompetition = competition

            val fragment = CompetitionTableFragment()
            val args = Bundle()
            if (currentCompetition != null) args.putParcelable("competition", currentCompetition)
            fragment.arguments = args
            fragment
        }
        groupsFragment = LazyReference {
            // Like the table, the groups list is built for the competition argument.
            CompetitionGroupsFragment().apply { arguments = bundleOf("competition" to competition) }
        }
        newsFragment = LazyReference {
            NewsFragment(NewsStreamFragment.FEED_COMPETITION + CompetitionNewsLoader.getSeasonId(competition))
        }

        // The adapter must be set before setupWithViewPager so the tabs take their titles from
        // getPageTitle; true makes the tabs follow later adapter changes.
        viewPager.setAdapter(PageAdapter(supportFragmentManager))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // tableFragment is created only for leagues, so for other types this check
                // refreshes nothing at position 0.
                if (position == 0 && tableFragment.isCreated && !tableFragment.get().isVisible)
                    tableFragment.get().refresh()
                if (position == gameDayFragmentIdx && gamedayFragment.isCreated && !gamedayFragment.get().isVisible)
                    gamedayFragment.get().refresh()

                trackContentPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabs.setupWithViewPager(viewPager, true)

        // A positive initial gameday opens the gameday tab; 0, the default when the extra is
        // missing, keeps the first tab.
        if (initialGameday > 0) {
            viewPager.currentItem = gameDayFragmentIdx
        }
    }

    lateinit var gamedayFragment: LazyReference<CompetitionGamedayFragment>
    lateinit var tableFragment: LazyReference<CompetitionTableFragment>
    lateinit var groupsFragment: LazyReference<CompetitionGroupsFragment>
    lateinit var newsFragment: LazyReference<NewsFragment>

    final override fun onStart() {
        super.onStart()

        // Tracks the page again each time the activity comes back to the foreground, not only on
        // page changes.
        trackContentPage(viewPager.currentItem)
    }

    fun trackContentPage(position: Int) {
        // getItem goes through LazyReference, so tracking a page builds its fragment if needed; a
        // null event sends nothing.
        viewPager.adapter?.let { it as PageAdapter }?.let { pageAdapter ->
            createScreenViewEvent(pageAdapter.getItem(position))?.let {
                getTracking(getModules(this)).sendEvent(
                        it
                )
            }
        }
    }

    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.toolbar)

        tabs = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewPager)
        val root: CoordinatorLayout = findViewById(R.id.root)

        btnBottom = findViewById(R.id.btnBottom)

        setSupportActionBar(toolbar)
        // The action bar is non-null right after setSupportActionBar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = competition.competitionName
    }

    var initialGameday: Int = 0

    inner class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Three pages when there is a table or groups tab, two otherwise.
         */
        override fun getCount(): Int {
            return if (hasGroupsFragment || hasTableFragment) 3 else 2
        }

        override fun getItem(position: Int): Fragment {
            when (position) {
                1 -> return if (hasGroupsFragment || hasTableFragment) gamedayFragment.get() else newsFragment.get()
                2 -> return newsFragment.get()
            }

            // Position 0 falls through to here: table for leagues, groups for group cups, else
            // gamedays.
            return if (hasTableFragment) tableFragment.get() else if (hasGroupsFragment) groupsFragment.get() else gamedayFragment.get()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                1 -> return if (hasGroupsFragment || hasTableFragment) getString(R.string.lbl_soccer_gamedays) else getString(
                        R.string.lbl_soccer_news
                )
                2 -> return getString(R.string.lbl_soccer_news)
            }

            return if (hasTableFragment) getString(R.string.tbl_soccer_table) else if (hasGroupsFragment) getString(
                    R.string.lbl_soccer_groups
            ) else getString(R.string.lbl_soccer_gamedays)
        }
    }
}

/*
 * Reads the team from the intent on first use and builds a two-page pager from it. Page 0 is an
 * overview fragment that gets the same team as its "team" argument. Page 1 is the news of that
 * team's feed. The title and the header both show the team's name. showNews and the start extra
 * select the same page index.
 */
package de.cyreno.android.common.soccer.team

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.common.soccer.detail.OnSoccerDetailItemClickedListener
import de.cyreno.android.common.soccer.news.NewsFragment
import de.cyreno.android.common.soccer.news.NewsStreamFragment
import de.cyreno.android.common.soccer.ui.SoccerTabbedHeaderActivity
import de.cyreno.em2016.R

/**
 * One soccer team (extra "team") with the tabs overview and news; the extra "startOnNewsTab"
 * opens it on the news.
 */
class SoccerTeamDetailActivity : SoccerTabbedHeaderActivity(), OnSoccerDetailItemClickedListener {

    /**
     * The !! throws when the intent has no "team" extra, so every start must put one in.
     */
    private val team: SoccerTeam by lazy { IntentCompat.getParcelableExtra(intent, "team", SoccerTeam::class.java)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = team.name
        // savedInstanceState is non-null after a recreation, so the extra is applied once and
        // doesn't move a recreated activity back to the news page.
        if (savedInstanceState == null && intent.getBooleanExtra("startOnNewsTab", false)) {
            viewPager.currentItem = 1
        }
    }

    override fun setHeaderView(view: ViewGroup) {
        view.addView(TextView(view.context).apply {
            gravity = Gravity.CENTER
            text = team.name
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Position 0 is the overview; every other position, which with a count of 2 is only 1, gets
     * the news of feed FEED_TEAM followed by the team's id.
     */
    override fun getPageFragment(position: Int): Fragment = when (position) {
        0 -> SoccerTeamDetailOverviewFragment().apply { arguments = Bundle().apply { putParcelable("team", this@SoccerTeamDetailActivity.team) } }
        else -> NewsFragment(NewsStreamFragment.FEED_TEAM + team.id)
    }

    /**
     * Must keep the order of getPageFragment: 0 is the overview and anything else is news.
     */
    override fun getPageTitle(position: Int): CharSequence =
        getString(if (position == 0) R.string.lbl_soccer_overview else R.string.lbl_soccer_news)

    /**
     * Raising this needs new cases in getPageFragment and getPageTitle, which both map every
     * position past 0 to news.
     */
    override fun getPageCount(): Int = 2

    override fun showNews() {
        viewPager.currentItem = 1
    }
}

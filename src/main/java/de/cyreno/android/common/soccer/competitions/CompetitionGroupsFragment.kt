/*
 * Shows a competition's teams split into groups, with ad rows among them, by driving a
 * CompetitionGroupAdapter and an AMLAdsManager. onCreateView builds the list, the adapter and the
 * ads manager and links them. onDataUpdated then pushes the title, table header and team rows for
 * each group before asking the manager for ads. The adapter and manager are lateinit, so
 * onDataUpdated must not run before onCreateView, and the start, resume and stop callbacks are
 * passed on to the manager after the superclass handles them.
 */
package de.cyreno.android.common.soccer.competitions

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity
import de.cyreno.android.common.ui.activities.ToolbarTitleSetter
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.cyreno.em2016.R
import de.tv.android.util.px

import java8.util.function.Supplier
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

open class CompetitionGroupsFragment : CompetitionTeamsFragment(), ToolbarTitleSetter
{
	override fun getToolbarTitle(context: NavigationFragmentActivity): String
			= context.getString(R.string.lbl_soccer_groups)

	lateinit var adapter: CompetitionGroupAdapter

	lateinit var adsManager: AMLAdsManager

	// Adds extra space above ad items
	inner class AdSpacingDecoration : SpacingDecoration(1, 1.px)
	{
		//		OVERRIDES
		override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
		{
			// Keeps the base 1px spacing, then raises the top offset of ad rows to 16px.
			super.getItemOffsets(outRect, view, parent, state)

			val position = parent.getChildAdapterPosition(view)
			// The bounds check skips NO_POSITION (-1) for views being removed, the first row, and
			// any position past the current item count.
			if (position > 0 && position < adapter.itemCount)
			{
				val item = adapter.getItem(position)
				if (item is CompetitionGroupAdapter.AdItem)
					outRect.top = 16.px
			}
		}
	}

	//    	OVERRIDES
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		return super.onCreateView(inflater, container, savedInstanceState).also {
			adsManager = AMLAdsManager(requireActivity())
			// The manager receives 3 each time it asks for the ad interval.
			adsManager.adIntervalSupplier = Supplier { 3 }

			layout.list.run {
				layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
				addItemDecoration(AdSpacingDecoration())
				// With clipToPadding off, rows scroll through the 32px bottom padding instead of
				// being cut off at it.
				clipToPadding = false
				setPadding(0, 0, 0, 32.px)
			}

			adapter = CompetitionGroupAdapter().also(layout.list::setAdapter)

			adsManager.setAdsAdapter(adapter)
		}
	}

	override fun onDataUpdated(data: CompetitionTeamsViewModel.Data)
	{
		adapter.apply {
			// Set before the rows are updated, so rows bound afterwards use the new cutoffs.
			topTeamCutoff = data.competition.topTeamCount

			// Teams without a group are dropped here, which TeamItem relies on because it reads
			// group with !!.
			val groups = StreamSupport.stream(data.teams).filter { !it.group.isNullOrEmpty() }
					.collect(Collectors.groupingBy<SoccerCompetitionTeam, String> { it.group })

			// This counts teams within a group. With groups of 4 and 1 bottom team the cutoff is
			// 4, so position 4 of each group is flagged.
			bottomTeamCutoff = groups.values.fold(0) { acc, teams -> maxOf(acc, teams.size) } -
					data.competition.bottomTeamCount + 1

			// Rows are updated rather than cleared, so existing rows keep their place across
			// refreshes, since their ids depend only on the group name or the team id.
			for ((group, items) in groups)
			{
				updateItem(GroupHeaderItem(group))
				updateItem(TableHeaderItem(group))
				updateItems(StreamSupport.stream(items).map { TeamItem(it) }.collect(Collectors.toSet()))
			}
		}

		// Requested after the rows are in place, so ad slots follow the current groups.
		adsManager.needsAds()
	}

	override fun onResume()
	{
		super.onResume()

		// Passed on after super, as in onStart and onStop.
		adsManager.onResume()
	}

	override fun onStart()
	{
		super.onStart()

		adsManager.onStart()
	}

	override fun onStop()
	{
		super.onStop()

		adsManager.onStop()
	}
}

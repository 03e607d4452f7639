/*
 * Feeds a sorted RecyclerView list of soccer competition groups, each drawn as a group title, a
 * table header, its team rows and optionally an ad row. Every row is a GroupItem, and the shared
 * comparator orders rows by group name and then by a fixed inner position (0 title, 1 table
 * header, 2 team, 3 ad), with team rows further ordered by table position and name. Ad rows are
 * added and removed through the AdsAdapter calls, and their view holders come from adsCallback,
 * which must be set before an ad row is created. Team rows read the two cutoff fields when they
 * bind, so these should be set before items are added or updated.
 */
package de.cyreno.android.common.soccer.competitions

import de.cyreno.android.common.soccer.team.SoccerTeamDetailActivity
import android.content.Intent
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import de.cyreno.android.api.models.SoccerCompetitionTeam
import de.cyreno.android.api.models.SoccerTeam
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.ads.mobile.ui.AdsAdapter
import de.cyreno.android.common.ads.mobile.ui.AdsManager
import de.cyreno.android.common.databinding.SoccerCompetitionGroupHeaderBinding
import de.cyreno.android.common.databinding.SoccerCompetitionTableHeaderBinding
import de.cyreno.android.common.databinding.SoccerCompetitionTableItemBinding
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem
import de.cyreno.android.common.ui.recycler_view.SortedItem
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory
import de.cyreno.em2016.R

import java.util.Comparator
import java.util.Locale

import java8.lang.Integers
import java8.util.Comparators
import java8.util.stream.Collectors
import java8.util.stream.IntStreams
import java8.util.stream.StreamSupport

class CompetitionGroupAdapter : SortedRecyclerViewAdapter<CompetitionGroupAdapter.GroupItem<*>>(), AdsAdapter
{
	// Set through setAdsCallback; the AdItem view holder factory dereferences it with !!, so
	// creating an ad row while it is null throws.
	@JvmField
	var adsCallback: AdsAdapter.Callback? = null

	// Every item in this adapter must be a GroupItem, because GroupItem.compareTo casts the other
	// item to that type.
	override fun getItemBaseClass(): Class<GroupItem<*>> = GroupItem::class.java

	override fun setAdsCallback(adsCallback: AdsManager) { this.adsCallback = adsCallback }

	// Inserts an ad after every `interval` groups, starting with the first group
	override fun requestAdSlots(interval: Int)
	{
		var lastGroup: String? = null
		// Starts equal to interval so that the first group encountered takes an ad.
		var lastGroupCount = interval

		for (i in 0 until itemCount)
		{
			val item = getItem(i)

			// Items are sorted by group, so a change of group name marks the first row of a new
			// group.
			if (item.group != lastGroup)
			{
				lastGroup = item.group

				// Trace with interval 3: group 1 matches and resets the count to 0, groups 2 to 4
				// raise it to 3, and group 5 matches again, so groups 1, 5 and 9 get an ad.
				if (lastGroupCount == interval)
				{
					lastGroupCount = 0
					// The AdItem has inner position 3, so it sorts after that group's team rows
					// rather than at the current index.
					addItem(AdItem(lastGroup))
				}
				else lastGroupCount++
			}
		}
	}

	override fun removeAdSlots()
	{
		// Ad items are gathered into a set before any is removed, so removals do not shift indices
		// that are still being read.
		StreamSupport.stream(IntStreams.range(0, itemCount).mapToObj { getItem(it) }.filter { it is AdItem }.collect(Collectors.toSet()))
				.forEach { removeItem(it) }

		// Counts each call, whether or not any ad row was found.
		adsRemovalCounter++
	}

	// Team rows whose table position is at or below this value get the top-team flag when they
	// bind.
	var topTeamCutoff = 0
	// Team rows whose table position is at or above this value get the bottom-team flag;
	// CompetitionGroupsFragment derives it from the largest group size.
	var bottomTeamCutoff = 0
	var adsRemovalCounter = 0

	companion object
	{
		// Orders rows by group name, then by inner position, so within a group the title comes
		// first and the ad comes last.
		@JvmField
		val itemComparator: Comparator<GroupItem<*>> = Comparators.thenComparing(
				Comparators.comparing<GroupItem<*>, String> { it.group },
				Comparators.comparingInt<GroupItem<*>> { it.groupInnerPosition }
		)
	}

	// GroupItem
	abstract inner class GroupItem<F : ViewHolderFactory> (val group: String, val groupInnerPosition: Int) : SortedItem<F>
	{
		/**
		 * Casts the other item to GroupItem, so mixing in any other SortedItem type throws
		 * ClassCastException.
		 */
		override fun compareTo(other: SortedItem<*>): Int = itemComparator.compare(this, other as GroupItem<*>)
	}

	// GroupHeaderItem
	inner class GroupHeaderItem(group: String) : GroupItem<ViewHolderFactory>(group, 0)
	{
		override fun getItemId(): Long = (group + "-title").hashCode().toLong()
		override fun getViewType(): Int = R.id.view_type_soccer_group_header
		override fun getViewHolderFactory(): ViewHolderFactory = GroupHeaderViewHolderFactory()
		/**
		 * A title's content is only its group name, which is already part of its identity, so
		 * contents always count as equal.
		 */
		override fun compareContents(other: SortedItem<*>): Boolean = true
	}

	// TableHeaderItem
	inner class TableHeaderItem(group: String) : GroupItem<ViewHolderFactory>(group, 1)
	{
		//    		OVERRIDES
		override fun getItemId(): Long = (group + "header").hashCode().toLong()
		override fun getViewType(): Int = R.id.view_type_soccer_table_header
		override fun getViewHolderFactory(): ViewHolderFactory = TableHeaderViewHolderFactory()
		override fun compareContents(other: SortedItem<*>): Boolean = true
	}

	// TeamItem
	inner class TeamItem (val team: SoccerCompetitionTeam) : GroupItem<ViewHolderFactory>(team.group!!, 2)
	{
		//    		OVERRIDES
		override fun getItemId(): Long = team.id.hashCode().toLong()
		override fun getViewType(): Int = R.id.view_type_soccer_table_item
		override fun getViewHolderFactory(): ViewHolderFactory = TeamItemViewHolderFactory()

		/**
		 * Team order is used only when group and inner position tie, which for two TeamItems means
		 * the same group. Example: group A teams at positions 2 and 1 sort with position 1 first,
		 * and equal positions fall back to name order.
		 */
		override fun compareTo(other: SortedItem<*>): Int
		{
			var c = super.compareTo(other)

			val comparePosition = when
			{
				// Against a non-team row this yields 1, but such rows already differ in inner
				// position, so c is non-zero and this value goes unused.
				other is TeamItem -> Integers.compare(team.position, other.team.position)

				else -> 1
			}

			val compareName = when
			{
				other is TeamItem -> team.name.compareTo(other.team.name)

				else -> 1
			}

			if (c == 0) if (comparePosition != 0) c = comparePosition else c = compareName
			return c
		}

		override fun compareContents(other: SortedItem<*>): Boolean
		{
			return when
			{
				// Contents count as the same when this team's updatedAt is not earlier than the
				// other's; any non-team row counts as different.
				other is TeamItem -> !team.updatedAt.isBefore(other.team.updatedAt)

				else -> false
			}
		}
	}

	// AdItem
	inner class AdItem (group: String) : GroupItem<ViewHolderFactory>(group, 3)
	{
		//    		OVERRIDES
		override fun getItemId(): Long = (group + "ad").hashCode().toLong()
		override fun getViewType(): Int = R.id.view_type_default_mobile_ad
		override fun getViewHolderFactory(): ViewHolderFactory = object : ViewHolderFactory
		{
			// Requires adsCallback to be set; otherwise !! throws when the ad row is created.
			override fun createViewHolder(parent: ViewGroup): BaseViewHolder = adsCallback!!.createAdViewHolder(parent)
		}

		override fun compareContents(other: SortedItem<*>): Boolean = true
	}

	// GroupHeaderViewHolderFactory
	inner class GroupHeaderViewHolderFactory : ViewHolderFactory
	{
		override fun createViewHolder(parent: ViewGroup): BaseViewHolder = GroupHeaderViewHolder(parent)
	}

	// GroupHeaderViewHolder
	inner class GroupHeaderViewHolder(parent: ViewGroup) : BindingBaseViewHolder(parent, R.layout.soccer_competition_group_header)
	{
		/**
		 * Shows the group name upper-cased with the device's default locale.
		 */
		override fun applyBinding(binding: ViewDataBinding, item: RecyclerViewItem)
		{
			(binding as SoccerCompetitionGroupHeaderBinding).group = (item as GroupItem<*>).group.uppercase(Locale.getDefault())
		}
	}

	// TableHeaderViewHolderFactory
	inner class TableHeaderViewHolderFactory : ViewHolderFactory
	{
		override fun createViewHolder(parent: ViewGroup): BaseViewHolder = TableHeaderViewHolder(parent)
	}

	// TableHeaderViewHolder
	inner class TableHeaderViewHolder(parent: ViewGroup) : BindingBaseViewHolder(parent, R.layout.soccer_competition_table_header)
	{
		//    		OVERRIDES
		override fun applyBinding(binding: ViewDataBinding, item: RecyclerViewItem)
		{
			(binding as SoccerCompetitionTableHeaderBinding).showIndicators = true
		}
	}

	// TeamItemViewHolderFactory
	inner class TeamItemViewHolderFactory : ViewHolderFactory
	{
		//    		OVERRIDES
		override fun createViewHolder(parent: ViewGroup): BaseViewHolder = TeamItemViewHolder(parent)
	}

	// TeamItemViewHolder
	inner class TeamItemViewHolder(parent: ViewGroup) : BindingBaseViewHolder(parent, R.layout.soccer_competition_table_item)
	{
		//    		OVERRIDES
		override fun applyBinding(binding: ViewDataBinding, item: RecyclerViewItem)
		{
			(binding as SoccerCompetitionTableItemBinding).run {

				// Casts to TeamItem, so binding any other item with this holder throws.
				val team = (item as TeamItem).team
				setTeam(team)

				val position = team.position
				// Example: with topTeamCutoff 2, positions 1 and 2 are flagged as top teams.
				isTopTeam = position <= topTeamCutoff
				// Both relegation flags are always false in this adapter.
				isTopRelegationTeam = false
				// Example: with bottomTeamCutoff 4, only positions 4 and higher get the bottom
				// flag.
				isBottomTeam = position >= bottomTeamCutoff
				isBottomRelegationTeam = false
				showIndicators = true

				// Tapping a row opens SoccerTeamDetailActivity, passing the team wrapped in a
				// SoccerTeam with startOnNewsTab set to false.
				root.setOnClickListener {

					root.context.navigate(IntentNavigationTarget(Intent(root.context, SoccerTeamDetailActivity::class.java)
						.putExtra("team", SoccerTeam(team)).putExtra("startOnNewsTab", false)))
				}
			}
		}
	}
}

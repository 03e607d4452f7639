/*
 * Shows a competition's full league table as one header row followed by one row per team, using a
 * CompetitionTableAdapter and a TeamRelegationHelper built from the latest data. onCreateView sets
 * up the list and adapter, and each onDataUpdated rebuilds every row from scratch.
 */
package de.cyreno.android.common.soccer.competitions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import de.cyreno.android.common.soccer.util.TeamRelegationHelper
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.tv.android.util.px

import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

class CompetitionTableFragment : CompetitionTeamsFragment()
{
	lateinit var adapter: CompetitionTableAdapter

	//    	OVERRIDES
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		return super.onCreateView(inflater, container, savedInstanceState).also {

			layout.list.run {
				layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
				addItemDecoration(SpacingDecoration(1, 1.px))
			}

			adapter = CompetitionTableAdapter().also(layout.list::setAdapter)
		}
	}

	override fun onDataUpdated(data: CompetitionTeamsViewModel.Data)
	{
		adapter.apply {
			// Replaced before any rows are added, so the new rows use the helper built for the
			// current competition and teams.
			relegationHelper = TeamRelegationHelper(data.competition, data.teams)
			// Unlike the groups view, rows are cleared and re-added here, so teams missing from
			// new data disappear from the list.
			clearItems()
			// The header is added before the team rows, and then one TeamItem is added for each
			// team in data.teams.
			addItem(HeaderItem())
			addItems(StreamSupport.stream(data.teams).map { TeamItem(it) }.collect(Collectors.toList()))
		}
	}
}

package de.cyreno.android.common.soccer.push.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import de.cyreno.android.common.databinding.FragmentRecyclerViewBinding
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.tv.android.util.getPx

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SoccerTeamPushOverviewFragment : Fragment() {
    lateinit var adapter: SoccerTeamPushOverviewFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here, not in onCreateView, so it outlives the view and keeps its
        // items when the view is recreated.
        adapter = SoccerTeamPushOverviewFragmentAdapter()
        lifecycleScope.launchWhenCreated {
            // Both collectors start each time the fragment reaches STARTED and are cancelled on
            // stop. Each runs in its own launch because each collect suspends until cancelled.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { loadCompetitions() }
                launch { observeCheckedState() }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.list.apply {
            setLayoutManager(layoutManager)
            addItemDecoration(SpacingDecoration(LinearLayoutManager.VERTICAL, getPx(1)))
            adapter = this@SoccerTeamPushOverviewFragment.adapter
        }
        adapter.onCheckedChangeListener = { id, checked ->
            lifecycleScope.launchWhenResumed {
                // The saved favorites are read again on every toggle, changed, then written back
                // at the end.
                val checkedTeams = KeyValuePrefs.favoriteTeamProvider.getTeams(requireContext()).toMutableList()
                // The id may be a competition id or a team id. If no item matches, nothing is
                // changed or saved.
                val item = adapter.findItem {
                    when (it) {
                        is SoccerTeamPushOverviewFragmentAdapter.ProcessedItem.Competition -> it.competition.id == id
                        is SoccerTeamPushOverviewFragmentAdapter.ProcessedItem.CompetitionTeam -> it.teamId == id
                    }
                } as? SoccerTeamPushOverviewFragmentAdapter.ProcessedItem ?: return@launchWhenResumed
                when (item) {
                    is SoccerTeamPushOverviewFragmentAdapter.ProcessedItem.Competition -> {
                        // Toggling a competition applies the same checked value to every one of
                        // its teams.
                        item.teams.forEach { team ->
                            adapter.checkedState[team.teamId] = checked
                            if (checked) checkedTeams.add(team.teamId) else checkedTeams.remove(team.teamId)
                        }
                        // The team rows follow their competition row, so the range starts one
                        // position after it and covers teams.size rows.
                        adapter.notifyItemRangeChanged(adapter.getPositionForItem(item) + 1, item.teams.size)
                    }
                    is SoccerTeamPushOverviewFragmentAdapter.ProcessedItem.CompetitionTeam -> {
                        adapter.checkedState[item.teamId] = checked
                        if (checked) checkedTeams.add(item.teamId) else checkedTeams.remove(item.teamId)
                        adapter.notifyItemChanged(adapter.getPositionForItem(item) - item.competition.competition_teams.indexOf(item.data) + item.competition.competition_teams.size - 1)
                    }
                }
                checkedTeams.saveFavoriteTeams(requireContext())
            }
        }
        return binding.root
    }

    private suspend fun observeCheckedState() {
        // collectLatest drops an unfinished update when a newer favorites list arrives.
        val checkedTeams = KeyValuePrefs.favoriteTeamProvider.getTeams(requireContext()).observe().asFlow()
        checkedTeams.collectLatest { updateCheckedItems(it) }
    }
}

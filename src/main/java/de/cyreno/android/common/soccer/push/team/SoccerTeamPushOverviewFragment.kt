/*
 * Shows competitions and their teams as checkable rows tied to the saved favorite teams. While the
 * fragment is started, one coroutine loads competitions into the adapter and another follows the
 * saved favorites to mark rows. Toggling a row edits the saved list, and the change comes back
 * through that observer.
 */
package de.cyreno.android.common.soccer.push.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import de.cyreno.android.common.databinding.FragmentRecyclerViewBinding
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.tv.android.util.getPx

import java8.util.function.BiConsumer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SoccerTeamPushOverviewFragment : Fragment() {
    /**
     * Created in onCreate and reused by onCreateView and the extension functions, so it must not
     * be read before onCreate.
     */
    lateinit var adapter: SoccerTeamPushOverviewFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = SoccerTeamPushOverviewFragmentAdapter()
        lifecycleScope.launchWhenCreated {
            // Both jobs are cancelled on stop and relaunched on each start, so competitions reload
            // and the observer resubscribes whenever the fragment comes back.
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
        // The edit waits until the fragment is resumed before it runs.
        adapter.onCheckedChangeListener = BiConsumer { item, checked ->
            lifecycleScope.launchWhenResumed {
                // The saved favorites are read again on every toggle, changed, then written back
                // at the end; the saved list marks the rows (observeCheckedState).
                val checkedTeams = KeyValuePrefs.favoriteTeamProvider.getTeams(requireContext()).toMutableList()
                when (item) {
                    is SoccerTeamPushOverviewFragmentAdapter.CompetitionItem -> {
                        // A competition row toggles all of its teams at once: checking one with
                        // teams a and b adds both ids, and unchecking removes each of them.
                        item.teams.forEach { team ->
                            if (checked) checkedTeams.add(team.team.id) else checkedTeams.remove(team.team.id)
                        }
                    }
                    is SoccerTeamPushOverviewFragmentAdapter.TeamItem -> {
                        if (checked) checkedTeams.add(item.team.id) else checkedTeams.remove(item.team.id)
                    }
                }
                checkedTeams.saveFavoriteTeams(requireContext())
            }
        }
        return binding.root
    }

    /**
     * Runs until the started scope is cancelled; collectLatest drops an unfinished update when a
     * newer saved list arrives.
     */
    private suspend fun observeCheckedState() {
        // asFlow is the lifecycle LiveData extension, so observe() yields LiveData here; the flow
        // gives the current list when one is set, then each later change.
        val checkedTeams = KeyValuePrefs.favoriteTeamProvider.getTeams(requireContext()).observe().asFlow()
        checkedTeams.collectLatest { updateCheckedItems(it) }
    }
}

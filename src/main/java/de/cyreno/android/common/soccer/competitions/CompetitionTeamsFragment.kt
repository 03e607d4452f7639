/*
 * Base fragment for the team list of one competition. It inflates a recycler layout and gets
 * CompetitionTeamsViewModel for the competition argument. Each successful load goes to the
 * subclass's onDataUpdated while the view is at least started.
 */
package de.cyreno.android.common.soccer.competitions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.cyreno.android.api.models.SoccerCompetition
import de.cyreno.android.common.databinding.FragmentRecyclerViewBinding
import kotlinx.coroutines.launch

/**
 * A list of the teams of one competition (argument "competition"): each loaded state of the teams
 * goes to [onDataUpdated] while the fragment is started.
 */
abstract class CompetitionTeamsFragment : Fragment() {

    lateinit var layout: FragmentRecyclerViewBinding

    private val viewModel: CompetitionTeamsViewModel by viewModels {
        // The argument must be present, or the !! throws when viewModel is first used.
        CompetitionTeamsViewModel.Factory(requireActivity().application, requireArguments().getParcelable<SoccerCompetition>("competition")!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops at onStop and starts again at onStart. Because data is a cold
                // flow, each restart loads the teams again. Failed results are passed over.
                viewModel.data.collect { result -> result.onSuccess { onDataUpdated(it) } }
            }
        }
    }

    abstract fun onDataUpdated(data: CompetitionTeamsViewModel.Data)

    /** Loads the teams again. */
    fun refresh() = viewModel.refresh()
}

/*
 * Shows a loading state for the live TV player. It maps the shared view model's stream state to a
 * Boolean and hands that to the data-bound layout. The view model is fetched with the activity as
 * owner, so it is the same instance the activity's other users get.
 */
package de.cyreno.android.common.livetv.ui.livetv_player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import de.cyreno.android.common.databinding.FragmentLiveTvStatusBinding;
import de.cyreno.android.common.livetv.ui.LiveStreamState;
import de.cyreno.em2016.R;

public class LiveTvStatusFragment extends Fragment {
    public LiveTvPlayerViewModel viewModel;
    public FragmentLiveTvStatusBinding binding;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment, so this sees the stream state other
        // components write.
        viewModel = new ViewModelProvider(getActivity()).get(LiveTvPlayerViewModel.class);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_tv_status, container, false, null);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // True only for PLAYBACK_REQUESTED and BUFFERING; every other state, including a null
        // value, maps to false.
        final LiveData<Boolean> isLoading = Transformations.map(viewModel.liveStreamState,
                value -> value == LiveStreamState.PLAYBACK_REQUESTED || value == LiveStreamState.BUFFERING);

        // The binding needs a lifecycle owner to observe the LiveData passed to setLoading;
        // without it the layout would not follow later changes.
        binding.setLifecycleOwner(this);
        binding.setLoading(isLoading);
    }
}

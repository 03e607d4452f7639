/*
 * Wires the subtitle, audio and quality buttons to selection sheets built from the activity-scoped
 * player view model. Each picker turns the view model's available values and current selection
 * into items with the current one marked, then passes them to show. The chosen value is posted to
 * the matching preferred LiveData, and track choices are also stored per channel id in
 * StreamSettingsPreferences. onCreate must run before onCreateView, because the binding reads the
 * view model.
 */
package de.cyreno.android.common.livetv.ui.livetv_player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.QualitySetting;
import de.cyreno.android.common.databinding.FragmentLiveStreamControlsBinding;
import de.cyreno.android.common.helper.StringUtil;
import de.cyreno.android.common.livetv.settings.AudioTrackSetting;
import de.cyreno.android.common.livetv.settings.StreamSettingsPreferences;
import de.cyreno.android.common.livetv.settings.SubtitleTrackSetting;
import de.cyreno.android.common.livetv.ui.dialogs.StreamSettingsSelectionAdapter;
import de.cyreno.android.common.livetv.ui.dialogs.StreamSettingsSelectionDialog;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import java8.util.Objects;
import java8.util.function.Consumer;

/**
 * The player's stream settings, shown with the player controls: subtitle, audio track and stream
 * quality, each picked in a {@link StreamSettingsSelectionDialog}. A choice becomes the view model's
 * preference (the player applies it) and, for the tracks, the channel's stored setting.
 */
public class LiveTvControlsFragment extends Fragment {
	/** The value of the option without subtitles. */
	static final String SUBTITLE_NONE = "__none";

	public LiveTvPlayerViewModel viewModel;
	public StreamSettingsPreferences streamSettingsPreferences;
	public FragmentLiveStreamControlsBinding binding;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scoped to the activity so that the player, channel switcher and status overlay read this
		// same instance; a fragment scope would give these controls their own, separate model.
		viewModel = new ViewModelProvider(requireActivity()).get(LiveTvPlayerViewModel.class);
		streamSettingsPreferences = new StreamSettingsPreferences(requireContext());
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentLiveStreamControlsBinding.inflate(inflater, container, false);
		// Without a lifecycle owner the LiveData handed to the binding below would not be
		// observed, and the buttons' bound state would not follow them.
		binding.setLifecycleOwner(getViewLifecycleOwner());
		binding.setUiVisible(viewModel.playerUiVisible);
		binding.setSubtitles(viewModel.availableSubtitles);
		binding.setAudioTracks(viewModel.availableAudioTracks);
		binding.btnSubtitles.setOnClickListener(v -> showSubtitleSelection());
		binding.btnAudio.setOnClickListener(v -> showAudioSelection());
		binding.btnQuality.setOnClickListener(v -> showQualitySelection());
		// the quality list loads while it is observed
		viewModel.qualityConfig.observe(getViewLifecycleOwner(), qualities -> binding.btnQuality.setEnabled(qualities != null && !qualities.isEmpty()));
		return binding.getRoot();
	}

	private void showSubtitleSelection() {
		final String selected = viewModel.selectedSubtitle.getValue();
		final List<StreamSettingsSelectionAdapter.Item<String>> items = new ArrayList<>();
		// The off item comes first and is the marked one whenever no subtitle is selected.
		items.add(new StreamSettingsSelectionAdapter.Item<>(SUBTITLE_NONE, getString(R.string.livetv_subtitles_off), null, selected == null));
		items.addAll(trackItems(viewModel.availableSubtitles.getValue(), selected));
		show(R.string.livetv_select_subtitles, items, "subtitle", subtitle -> {
			// The marker value is turned back into null. For example, picking "en" on channel "c1"
			// stores "en" under the key "subtitle:c1", while picking off clears that key.
			final String language = SUBTITLE_NONE.equals(subtitle) ? null : subtitle;
			withChannel(channel -> streamSettingsPreferences.setSetting(new SubtitleTrackSetting(channel.getId(), language)));
			// postValue passes the value on to the main thread, so the player sees it after this
			// callback has returned.
			viewModel.preferredSubtitle.postValue(language);
		});
	}

	private void showAudioSelection() {
		// Audio has no off item, so an empty or missing track list leaves the items empty and no
		// sheet opens.
		show(R.string.livetv_select_audio, trackItems(viewModel.availableAudioTracks.getValue(), viewModel.selectedAudioTrack.getValue()), "audio", language -> {
			// When no channel is current, the choice becomes only the preference and nothing is
			// stored.
			withChannel(channel -> streamSettingsPreferences.setSetting(new AudioTrackSetting(channel.getId(), language)));
			viewModel.preferredAudioTrack.postValue(language);
		});
	}

	private void showQualitySelection() {
		// The config may still be null before it has loaded; the loop then adds nothing and show
		// returns.
		final Collection<QualitySetting> qualities = viewModel.qualityConfig.getValue();
		final Integer preferred = viewModel.preferredMaxBitrate.getValue();
		final List<StreamSettingsSelectionAdapter.Item<Integer>> items = new ArrayList<>();
		for (final QualitySetting quality : qualities == null ? Collections.<QualitySetting>emptyList() : qualities)
			// no preference yet: the quality without a cap (0) is the one in use
			items.add(new StreamSettingsSelectionAdapter.Item<>(quality.getMaxBitrate(), quality.getName(), null,
					quality.getMaxBitrate() == (preferred == null ? 0 : preferred)));
		// The chosen max bitrate goes straight to the preference. For example, a preferred value
		// of 2000 marks the quality whose max bitrate is 2000.
		show(isMobile() ? R.string.title_select_streaming_quality_mobile : R.string.title_select_streaming_quality_wifi,
				items, "stream_quality", viewModel.preferredMaxBitrate::postValue);
	}

	private List<StreamSettingsSelectionAdapter.Item<String>> trackItems(@Nullable Collection<String> languages, @Nullable String selected) {
		final List<StreamSettingsSelectionAdapter.Item<String>> items = new ArrayList<>();
		if (languages != null)
			for (final String language : languages)
				items.add(new StreamSettingsSelectionAdapter.Item<>(language, StringUtil.languageCodeToName(requireActivity(), language), null, Objects.equals(language, selected)));
		return items;
	}

	private <T> void show(int title, List<StreamSettingsSelectionAdapter.Item<T>> items, String tag, Consumer<T> onChosen) {
		// nothing to choose from: no sheet
		if (items.isEmpty()) return;
		final StreamSettingsSelectionDialog<T> dialog = new StreamSettingsSelectionDialog<>();
		// The title, items and listener are set before show, so the sheet has them when it builds
		// its view.
		dialog.title = getString(title);
		dialog.data = items;
		dialog.onValueChosenListener = onChosen;
		// The child fragment manager ties the sheet to this fragment, and each kind of sheet gets
		// its own tag.
		dialog.show(getChildFragmentManager(), tag);
	}

	private void withChannel(Consumer<Channel> action) {
		// The channel is read when the choice is made, not when the sheet opened.
		final Channel channel = viewModel.currentChannel.getValue();
		if (channel != null) action.accept(channel);
	}

	// Without connectivity information the connection counts as mobile
	private boolean isMobile() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		final Network network = connectivityManager == null ? null : connectivityManager.getActiveNetwork();
		final NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
		// Only the Wi-Fi transport is checked, so a network such as Ethernet also gets the mobile
		// title.
		return capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
	}
}

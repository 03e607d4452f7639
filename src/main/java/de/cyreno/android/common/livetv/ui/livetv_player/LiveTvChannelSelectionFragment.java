package de.cyreno.android.common.livetv.ui.livetv_player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.cast.CastConnectionProvider;
import de.cyreno.android.common.databinding.FragmentLiveTvChannelSelectionBinding;
import de.cyreno.android.common.helper.live_data.CombiningLiveData;
import de.cyreno.android.common.livetv.data.LiveTvChannels.LiveTvChannel;
import de.cyreno.android.common.ui.util.FollowPageOnPageChangeListener;
import de.cyreno.android.common.ui.util.OnFollowPageListener;
import de.tv.android.cast.CastConnection;
import de.tv.android.cast.CastDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.StreamSupport;

/**
 * Channel pager with previous and next previews, kept in step with viewModel.currentChannel.
 */
public class LiveTvChannelSelectionFragment extends Fragment {

	public LiveTvChannelSelectionAdapter adapter;

	public FragmentLiveTvChannelSelectionBinding binding;

	/** Position of the current channel in the channel pager */
	public int currentChannelPosition;

	/**
	 * Channel that should be shown in the front.
	 * <p>
	 * Distinct from the currently visible channel because the view pager itself does not switch fragments
	 * at the same time it triggers the page change, but rather also offset-animates the fragments.
	 * So we need to decouple the front and actually-selected channels to prevent a change
	 * happening after only displacing the fragments visually, but not "finishing" the animation.
	 */
	public MutableLiveData<Channel> frontChannel;

	public LiveTvPlayerViewModel viewModel;

	public CastConnection castConnection;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.castConnection = CastConnectionProvider.INSTANCE.getInstance(requireActivity());
		viewModel = new ViewModelProvider(requireActivity()).get(LiveTvPlayerViewModel.class);
		frontChannel = new MutableLiveData<>();
		// This starts at the current channel, so visibleLiveTvData can emit before any page has
		// been selected.
		frontChannel.setValue(viewModel.currentChannel.getValue());
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentLiveTvChannelSelectionBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable @SuppressWarnings("MoreThanThreeLevelsOfIndentation") Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		adapter = new LiveTvChannelSelectionAdapter(getChildFragmentManager());

		// like viewModel.liveTvData, but null while it does not contain the front channel
		final CombiningLiveData<Channel, Collection<LiveTvChannel>, Collection<LiveTvChannel>> visibleLiveTvData =
				new CombiningLiveData<>(frontChannel, viewModel.getLiveTvData(), (front, channels) -> channels.isEmpty() ||
						StreamSupport.stream(channels).anyMatch(c -> c.channel.equals(front)) ? channels : null);

		final LiveData<Channel> prevChannel = Transformations.map(visibleLiveTvData, channels -> {
			//noinspection ConstantConditions
			if (channels == null || channels.isEmpty()) return null;
			int prev = (binding.channelPager.getCurrentItem() - 1 + channels.size()) % channels.size();
			return ((LiveTvChannelSelectionPageFragment) adapter.instantiateItem(binding.channelPager, prev)).channel;
		});

		final LiveData<Channel> nextChannel = Transformations.map(visibleLiveTvData, channels -> {
			//noinspection ConstantConditions
			if (channels == null || channels.isEmpty()) return null;
			int next = (binding.channelPager.getCurrentItem() + 1) % channels.size();
			return ((LiveTvChannelSelectionPageFragment) adapter.instantiateItem(binding.channelPager, next)).channel;
		});

		// === supply binding with pager adapter content ===
		final CombiningLiveData<Collection<LiveTvChannel>, Channel, Pair<Collection<LiveTvChannel>, Channel>> currentChannelPosition =
				new CombiningLiveData<>(viewModel.getLiveTvData(), viewModel.currentChannel, Pair::create);
		currentChannelPosition.observe(getViewLifecycleOwner(), pair -> {
			// Nothing happens until both the channel list and the current channel are known.
			if (pair.second == null || pair.first == null) return;
			final List<LiveTvChannel> oldChannels = new ArrayList<>(pair.first);
			if (oldChannels.isEmpty()) return; // no channels at all!

			// The adapter is refreshed only when the list actually differs, so changing channels
			// alone does not rebuild the pages.
			if (!Objects.equals(oldChannels, adapter.liveTvChannels)) {
				adapter.liveTvChannels = new ArrayList<>(oldChannels);
				adapter.notifyDataSetChanged();
			}

			Channel currentChannel = pair.second;
			for (int i = 0; i < oldChannels.size(); i++) {
				Channel c = oldChannels.get(i).channel;
				if (c.equals(currentChannel)) {
					LiveTvChannelSelectionFragment.this.currentChannelPosition = i;
					viewModel.setPlayerTranslation(0);
					// Moving the pager fires onPageSelected, which updates frontChannel. If the
					// pager is already on this page, no callback fires, so frontChannel is set
					// directly.
					if (binding.channelPager.getCurrentItem() != i) {
						binding.channelPager.setCurrentItem(i, false);
					} else if (!Objects.equals(frontChannel.getValue(), c)) {
						frontChannel.postValue(c);
					}
					break;
				}
			}
		});

		viewModel.getLiveTvData().observe(getViewLifecycleOwner(), channels -> {
			adapter.liveTvChannels = new ArrayList<>(channels);
			adapter.notifyDataSetChanged();
		});

		final CombiningLiveData<Boolean, CastDevice, Boolean> visible =
			new CombiningLiveData<Boolean, CastDevice, Boolean>(viewModel.playerUiVisible, castConnection.getCastDevice(),
				(uiVisible, castDevice) -> uiVisible != null && (uiVisible || castDevice != null)) {
			@Override
			public boolean skipSetValue(Boolean newUiVisibility, CastDevice castDevice) {
				return false;
			}
		};

		binding.channelPager.setAdapter(adapter);
		binding.setLifecycleOwner(this);
		binding.setUiVisible(visible);
		binding.setPrevChannel(prevChannel);
		binding.setNextChannel(nextChannel);

		// The listener's constructor reads binding and currentChannelPosition, so it is created
		// after both are set up.
		binding.channelPager.addOnPageChangeListener(new PlayerContainerPositionChanger());
	}

	/**
	 * Resets the position of the player container.
	 * <p>
	 * The player container is the small box that contains the playing player.
	 * <p>
	 * Disable slide-down animation of the live tv player if the user swiped and cancelled
	 * the page at the same time. This would look weired when the player slips even if the
	 * pager is not going to page.
	 * Especially for AutoPlay.
	 */
	public final class PlayerContainerPositionChanger extends FollowPageOnPageChangeListener implements OnFollowPageListener
	{
		/**
		 * This is true when the channel page is changing.
		 */

		private boolean didChangePage = false;

		/** Current page in the Channel ViewPager */
		private int selectedPosition;

		public PlayerContainerPositionChanger() {
			super(binding.channelPager::setCurrentItem);
			// This starts from the last known pager position of the current channel.
			selectedPosition = currentChannelPosition;
			onFollowPageListener = this;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// when didn't page and player is in oppositedirection move it to right position
			if (state == ViewPager.SCROLL_STATE_IDLE) currentPosition = super.selectedPosition;
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				final int dragOffset = Optional.ofNullable(viewModel.playerTranslation.getValue()).orElse(0);

				/*if changed page and startet dragging close to other container it can
				 after pageing snap to the opposite side by mistake*/
				// compare both so that it is correctly handle scrolling to other player while changing to the original chanel
				if (selectedPosition == currentChannelPosition) {
					viewModel.setPlayerTranslation(0);
				} else if (dragOffset < 0) {
					viewModel.setPlayerTranslation(-binding.channelPager.getMeasuredWidth());
				} else if (dragOffset > 0) {
					viewModel.setPlayerTranslation(+binding.channelPager.getMeasuredWidth());
				}

				// This runs only on the first idle state after a page change, which resets
				// autoplay for the newly selected page.
				if (didChangePage) {
					LiveTvChannelSelectionPageFragment fragment =
							(LiveTvChannelSelectionPageFragment)
									adapter.instantiateItem(binding.channelPager, selectedPosition);
					// instantiateItem may return a fragment whose lifecycle has not reached
					// CREATED yet, and its state is left untouched in that case.
					if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
						fragment.didRequestPlay = false;

						// Re-start autoplay reset timeout if autoplay not disabled
						if (!fragment.channelLocked) {
							fragment.startAutoPlayTimeout();
						}
					}

					// reset hack after one check to not check it every time
					didChangePage = false;
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			// if true, changed page
			super.selectedPosition = position;
			// Set here and consumed by the next SCROLL_STATE_IDLE.
			didChangePage = true;
			selectedPosition = position;

			LiveTvChannelSelectionPageFragment selectedPage = (LiveTvChannelSelectionPageFragment)
				adapter.instantiateItem(binding.channelPager, selectedPosition);
			// Changing the front channel makes visibleLiveTvData recompute, which updates the
			// previous and next previews for the new page.
			frontChannel.setValue(selectedPage.channel);
		}
	}
}

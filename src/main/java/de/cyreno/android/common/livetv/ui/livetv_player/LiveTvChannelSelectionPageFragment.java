/*
 * Shows one live TV channel as a page with its image, current broadcast and permission, plus three
 * visibility flags that react to stream state, the current channel and the cast device. onCreate
 * reads the channel and permission from the arguments and gets the activity-scoped view model. It
 * also builds the flags as MediatorLiveData that recompute on any source change, and onViewCreated
 * binds them to the layout. Taps go to onTapEvent, which opens the purchase info sheet for a
 * locked channel, toggles player controls for the current channel, or requests play. A release the
 * gesture detector leaves unhandled starts a three-second progress circle that requests play when
 * it ends.
 */
package de.cyreno.android.common.livetv.ui.livetv_player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.LiveTvPermission;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.cast.CastConnectionProvider;
import de.cyreno.android.common.databinding.FragmentLiveStreamChannelPageBinding;
import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.epg.data.CurrentChannelBroadcast;
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity;
import de.cyreno.android.common.livetv.ui.LiveStreamState;
import de.cyreno.android.common.tracking.LegacyKt;
import de.cyreno.android.common.tracking.events.ActionEvent;
import de.cyreno.android.common.ui.views.ProgressCircle;
import de.cyreno.em2016.R;
import de.tv.android.cast.CastConnection;
import de.tv.android.cast.CastDevice;
import de.tv.android.util.ThreadingKt;

import java8.util.function.Functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LiveTvChannelSelectionPageFragment extends Fragment {
    public LiveTvPlayerViewModel viewModel;
    private ImageLoader imageViewLoader;
    private FragmentLiveStreamChannelPageBinding binding;

    private LiveTvPermission permission;
    Channel channel;
    public CastConnection castConnection;
    private CurrentChannelBroadcast currentChannelBroadcast;
    /**
     * Set only by requestPlay and never cleared here, so each page instance requests playback at
     * most once; both touch paths check it first.
     */
    boolean didRequestPlay = false;
    /**
     * True for any permission state other than "playable"; locked pages open the info sheet
     * instead of playing.
     */
    boolean channelLocked;

    private MediatorLiveData<Boolean> channelInfoVisible;
    private MediatorLiveData<Boolean> descriptionVisible;
    private MediatorLiveData<Boolean> broadcastImageVisible;
    public LiveData<Boolean> isCurrentChannel;
    private GestureDetector gestureDetector;
    /**
     * Cancel handle returned by runOnMainThread for the pending controls auto-hide; it is nulled
     * after invoking so a later cancel path does not call it again.
     */
    @Nullable private Function0<Unit> cancelAutoHideTimeout = null;

    /**
     * Checks run in priority order: a cast device forces true, an error forces false, the current
     * channel shows the description unless it is playing with controls hidden, and any other page
     * shows it. Example: current channel, PLAYING, controls hidden gives false; a tap that shows
     * the controls gives true. The parameter shadows the field, hence this.descriptionVisible
     * below.
     */
    private void isDescriptionVisible(@NonNull LiveData<LiveStreamState> currentState, @NonNull LiveData<Boolean> isCurrentChannel, @NonNull LiveData<Boolean> playerControlsVisible, @NonNull LiveData<CastDevice> castDevice) {
        LiveStreamState state = currentState.getValue();
        boolean currentChannel = Boolean.TRUE.equals(isCurrentChannel.getValue());
        boolean descriptionVisible = Boolean.TRUE.equals(playerControlsVisible.getValue());
        CastDevice castDeviceValue = castDevice.getValue();

        if(castDeviceValue != null) {
            this.descriptionVisible.setValue(true);
        } else if(state == LiveStreamState.ERROR) {
            this.descriptionVisible.setValue(false);
        } else if(currentChannel) {
            this.descriptionVisible.setValue(state != LiveStreamState.PLAYING || descriptionVisible);
        } else {
            this.descriptionVisible.setValue(true);
        }
    }

    /**
     * Hidden only when nothing is casting and the stream is in ERROR or this page is the current
     * channel; while casting it is always true.
     */
    public void isBroadcastImageVisible(@NonNull LiveData<LiveStreamState> currentState, @NonNull LiveData<Boolean> isCurrentChannel, @NonNull LiveData<CastDevice> castDevice) {
        final LiveStreamState state = currentState.getValue();
        final boolean currentChannel = Boolean.TRUE.equals(isCurrentChannel.getValue());

        if(!(castDevice.getValue() == null && (state == LiveStreamState.ERROR || currentChannel))) {
            broadcastImageVisible.setValue(true);
        } else {
            broadcastImageVisible.setValue(false);
        }
    }

    /**
     * Same rule as the broadcast image: visible while casting, hidden for the current channel or
     * an error otherwise.
     */
    private void isChannelInfoVisible(@NonNull LiveData<LiveStreamState> currentState, @NonNull LiveData<Boolean> isCurrentChannel, @NonNull LiveData<CastDevice> castDevice) {
        final LiveStreamState state = currentState.getValue();
        final boolean currentChannel = Boolean.TRUE.equals(isCurrentChannel.getValue());

        if(!(castDevice.getValue() == null && (state == LiveStreamState.ERROR || currentChannel))) {
            channelInfoVisible.setValue(true);
        } else {
            channelInfoVisible.setValue(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments.
        channel = BundleCompat.getParcelable(requireArguments(), "channel", Channel.class);
        permission = BundleCompat.getParcelable(requireArguments(), "permission", LiveTvPermission.class);
        imageViewLoader = ImageLoader.getInstance();
        BroadcastsLoader loader = BroadcastsLoader.getInstance(requireActivity());
        // thenApply with the identity function hands the loaded broadcasts on unchanged.
        currentChannelBroadcast = new CurrentChannelBroadcast(channel, (c, d) -> loader.getBroadcasts(c, d).thenApply(Functions.identity()));

        channelLocked = !"playable".equals(permission.getState());

        castConnection = CastConnectionProvider.INSTANCE.getInstance(requireActivity());

        // Scoped to the activity, so every channel page and the player share the current channel,
        // stream state and player UI visibility.
        viewModel = new ViewModelProvider(requireActivity()).get(LiveTvPlayerViewModel.class);

        // True only when the view model's current channel equals this page's channel; before the
        // source has a value it is null, which the Boolean.TRUE.equals checks treat as false.
        isCurrentChannel = Transformations.map(viewModel.getCurrentChannel(), (c) -> channel.equals(c));
        descriptionVisible = new MediatorLiveData<>();
        // Every source calls the same method, which reads the current value of all inputs rather
        // than only the changed one, so the flag always reflects the whole combination.
        descriptionVisible.addSource(viewModel.getLiveStreamState(), (s) -> isDescriptionVisible(viewModel.getLiveStreamState(), isCurrentChannel, viewModel.getPlayerUiVisible(), castConnection.getCastDevice()));
        descriptionVisible.addSource(viewModel.getPlayerUiVisible(), (v) -> isDescriptionVisible(viewModel.getLiveStreamState(), isCurrentChannel, viewModel.getPlayerUiVisible(), castConnection.getCastDevice()));
        descriptionVisible.addSource(isCurrentChannel, (v) -> isDescriptionVisible(viewModel.getLiveStreamState(), isCurrentChannel, viewModel.getPlayerUiVisible(), castConnection.getCastDevice()));
        descriptionVisible.addSource(castConnection.getCastDevice(), (v) -> isDescriptionVisible(viewModel.getLiveStreamState(), isCurrentChannel, viewModel.getPlayerUiVisible(), castConnection.getCastDevice()));

        broadcastImageVisible = new MediatorLiveData<>();
        broadcastImageVisible.addSource(viewModel.getLiveStreamState(), s -> isBroadcastImageVisible(viewModel.getLiveStreamState(), isCurrentChannel, castConnection.getCastDevice()));
        broadcastImageVisible.addSource(isCurrentChannel, v -> isBroadcastImageVisible(viewModel.getLiveStreamState(), isCurrentChannel, castConnection.getCastDevice()));
        broadcastImageVisible.addSource(castConnection.getCastDevice(), s -> isBroadcastImageVisible(viewModel.getLiveStreamState(), isCurrentChannel, castConnection.getCastDevice()));

        channelInfoVisible = new MediatorLiveData<>();
        channelInfoVisible.addSource(viewModel.getLiveStreamState(), s -> isChannelInfoVisible(viewModel.getLiveStreamState(), isCurrentChannel, castConnection.getCastDevice()));
        channelInfoVisible.addSource(isCurrentChannel, v -> isChannelInfoVisible(viewModel.getLiveStreamState(), isCurrentChannel, castConnection.getCastDevice()));
        channelInfoVisible.addSource(castConnection.getCastDevice(), s -> isChannelInfoVisible(viewModel.getLiveStreamState(), isCurrentChannel, castConnection.getCastDevice()));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_stream_channel_page, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears a partly filled countdown circle when the page comes back into view.
        binding.progressCircle.reset();
    }

    @Override
    public void onStop() {
        // Cancels a pending auto-hide so it cannot fire while the page is stopped.
        if(cancelAutoHideTimeout != null) {
            cancelAutoHideTimeout.invoke();
            cancelAutoHideTimeout = null;
        }
        super.onStop();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When this page starts playing the controls are hidden; an error clears the circle and
        // any pending auto-hide; a play request clears the circle.
        viewModel.getLiveStreamState().observe(getViewLifecycleOwner(), state -> {
            if(state == LiveStreamState.PLAYING && Boolean.TRUE.equals(isCurrentChannel.getValue())) {
                viewModel.getPlayerUiVisible().postValue(false);
            }
            if (state == LiveStreamState.ERROR) {
                this.binding.progressCircle.reset();
                if (this.cancelAutoHideTimeout != null) {
                    this.cancelAutoHideTimeout.invoke();
                    this.cancelAutoHideTimeout = null;
                }
            }

            if(state == LiveStreamState.PLAYBACK_REQUESTED) {
                this.binding.progressCircle.reset();
            }
        });

        // Needed for the binding to observe the LiveData flags set below.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setChannel(channel);
        binding.setBroadcast(currentChannelBroadcast);
        binding.setPermission(permission);
        binding.setChannelInfoVisible(channelInfoVisible);
        binding.setDescriptionVisible(descriptionVisible);
        binding.setBroadcastImageVisible(broadcastImageVisible);

        imageViewLoader.displayImage(channel.getBestAvailableImage(Channel.CHANNEL_IMAGE_SIZE.LARGE), binding.channelImageView);

        this.gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // rewind the progress circle from its current position
                ProgressCircle progressCircle = binding.progressCircle;
                // With no running animator the rewind starts from a full circle.
                float start = 360.0f;
                if (progressCircle.animator != null) {
                    // The end listener is detached first because cancel() also ends the animation,
                    // which would otherwise fire it and request play.
                    if (progressCircle.animatorListener != null) {
                        progressCircle.animator.removeListener(progressCircle.animatorListener);
                    }
                    // Rewinds from the current angle, e.g. a circle at 180 degrees goes back to 0
                    // over 500 ms.
                    start = (Float) progressCircle.animator.getAnimatedValue();
                    progressCircle.animator.cancel();
                }
                progressCircle.animator = ValueAnimator.ofFloat(start, 0.0f);
                progressCircle.animator.addUpdateListener(progressCircle);
                progressCircle.animator.setDuration(500);
                progressCircle.animator.start();
                // Returning true from onDown makes the detector keep tracking the gesture, so
                // onSingleTapUp can fire on release.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTapEvent();
            }
        });

        binding.getRoot().setOnTouchListener((v, event) -> {
            boolean result = this.gestureDetector.onTouchEvent(event);
            // Only a release the detector did not handle falls through, such as after a move that
            // was not a tap.
            if (!result && event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (!LiveTvChannelSelectionPageFragment.this.didRequestPlay) {
                    if(channelLocked) {
                        //send analytics event
                        LegacyKt.sendEvent(requireContext(), new ActionEvent(R.array.livetv_player_channel_locked_click));

                        //open info sheet
                        Intent intent = IAPInfoSheetActivity.createIntent(requireContext(), channel, null);
                        NavigationKt.navigate(requireActivity(), new IntentNavigationTarget(intent));
                    } else {
                        this.startAutoPlayTimeout();
                    }
                }
            }
            // The detector's result is returned so the view consumes the events it handled.
            return result;
        });
    }

    /**
     * Fills the circle from 0 to 360 degrees over 3000 ms and requests play when the animation
     * ends.
     */
    void startAutoPlayTimeout() {
        ProgressCircle progressCircle = this.binding.progressCircle;
        // request playback once the progress circle has completed
        progressCircle.animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                Log.d("player", "request play from page");
                requestPlay();
            }
        };
        // Any running animator is stopped before it is replaced.
        if (progressCircle.animator != null) {
            progressCircle.animator.cancel();
        }
        progressCircle.animator = ValueAnimator.ofFloat(0.0f, 360.0f);
        progressCircle.animator.addUpdateListener(progressCircle);
        progressCircle.animator.setDuration(3000);
        if (progressCircle.animatorListener != null) {
            progressCircle.animator.addListener(progressCircle.animatorListener);
        }
        progressCircle.animator.start();
    }

    /**
     * Setting the view model's current channel is how playback of this channel is requested; the
     * flag makes repeated calls no-ops.
     */
    private void requestPlay() {
        if (!didRequestPlay) {
            didRequestPlay = true;
            viewModel.setCurrentChannel(channel);
        }
    }

    /**
     * Clears the circle so no countdown is shown while play starts at once.
     */
    private void onDown() {
        this.binding.progressCircle.reset();
    }

    /**
     * Returns true when the tap was handled; the cases are checked in order: locked, current
     * channel, then not yet requested.
     */
    private boolean onTapEvent() {
        if(channelLocked) {
            //send analytics event
            LegacyKt.sendEvent(requireContext(), new ActionEvent(R.array.livetv_player_channel_locked_click));

            //open info sheet
            Intent intent = IAPInfoSheetActivity.createIntent(requireContext(), channel, null);
            NavigationKt.navigate(requireActivity(), new IntentNavigationTarget(intent));
            return true;
        }

        if(Boolean.TRUE.equals(isCurrentChannel.getValue())) {
            // The new value is the opposite of the current one, with null treated as hidden, so
            // the first tap shows the controls.
            boolean playerControlsVisible = !Boolean.TRUE.equals(viewModel.getPlayerUiVisible().getValue());
            viewModel.getPlayerUiVisible().postValue(playerControlsVisible);
            // An earlier timer is cancelled so only one auto-hide is pending at a time.
            if(cancelAutoHideTimeout != null) {
                cancelAutoHideTimeout.invoke();
                cancelAutoHideTimeout = null;
            }
            if(playerControlsVisible) {
                // After 4000 ms the controls are hidden again unless another tap cancels this
                // timer first.
                cancelAutoHideTimeout = ThreadingKt.runOnMainThread(4000L, () -> {
                    viewModel.getPlayerUiVisible().postValue(false);
                    return Unit.INSTANCE;
                });
            }
            return true;
        }

        // A tap on a page that is not current plays at once, skipping the three-second countdown.
        if (!didRequestPlay) {
            this.onDown();
            requestPlay();
            return true;
        }

        // Reached only when play was already requested for a page that is not yet current, so
        // there is nothing to do.
        return false;
    }
}

package com.zalnenor.android.min;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnenor.android.core.StandaloneAdRequest;
import com.zalnenor.android.core.StandaloneAdView;

/**
 * The player of a placement's ad (GatedAdSession's AdSession, the delegate's Player): plays the
 * ad's media file through the player that the SDK's renderer factory makes into the player view it is given, calls the
 * ad's trackers (the time-bound ones as playback reaches them), keeps its state and progress (also
 * in the player views' shared state, which the view's overlay shows) and the time it was paused.
 */
public class PlayerController {

    public final Context context;
    public final Observable2<FeedAdPlayerView> view;
    public final ObservableState<PlayerState> playerState = new ObservableState<>(PlayerState.IDLE);
    public final ObservableState<PlaybackProgress> progress = new ObservableState<>(null);
    /** When the player was paused (System.currentTimeMillis()), -1 while it is not paused. */
    public long pausedPosition = -1L;
    public int currentPlaybackId;
    public AdAsset adState;
    public Supplier2<String> placementIdSupplier;
    public String sessionCode;
    /** A new guard for each load: the player's events of a load that was cancelled are dropped. */
    public final Supplier2<PlaybackGuard.Guarded> requestFactory = PlaybackGuard.Guarded::new;
    public Callback<Boolean> loadingConsumer = loading -> { };
    public Loader currentLoader;
    /** The load's timeout, cancelled once the player is prepared. */
    public DebouncedRunner debouncer;
    /** Gets the errors of a load and of its playback. */
    public Callback<ErrorWithReason> errorCallback = error -> { };
    public StandaloneAdView.Ad ad;
    public AdPresenterBase player;
    public FeedAdPlayerView target;
    final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Hands the view's volume to the player and calls the ad's mute and unmute trackers. */
    final Callback volumeListener = new VastParser$$ExternalSyntheticLambda0(2, this);

    final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            final int duration = player.getDuration();
            if (duration > 0) {
                final PlaybackProgress position = new PlaybackProgress(player.getCurrentPosition(), duration);
                progress.set(position);
                setProgress(position);
                ad.timedEvents.accept(position);
            }
            mainThread.postDelayed(this, 200);
        }
    };

    /** The SDK's event log of the session's placement. */
    public final EventLogger analytics;
    /** Forwards the ad's events (opened, complete, error) to the app's listeners. */
    public final FeedAdStateListener listeners;
    public final AdStateRules adStateRules;
    /** Told whether the ad shows its own controls. */
    public final Callback<Boolean> adHasOwnUINotifier;
    /** Gets the reports of the ad's pages and of its rejected media files. */
    public final EventReporter reportConsumer;
    public final Supplier2<String> isErrorSupplier;
    public final Callback onAdVolumeChanged;
    /** Makes the player of each ad. */
    public final MediaRendererFactory mediaRendererFactory;

    @SuppressWarnings("unchecked")
    public PlayerController(final Context context, final Observable2 view, final EventLogger analytics,
                            final FeedAdStateListener listeners, final AdStateRules adStateRules,
                            final Callback<Boolean> adHasOwnUINotifier, final EventReporter reportConsumer,
                            final Supplier2<String> isErrorSupplier, final Callback onAdVolumeChanged,
                            final MediaRendererFactory mediaRendererFactory) {
        this.context = context;
        this.view = view;
        this.analytics = analytics;
        this.listeners = listeners;
        this.adStateRules = adStateRules;
        this.adHasOwnUINotifier = adHasOwnUINotifier;
        this.reportConsumer = reportConsumer;
        this.isErrorSupplier = isErrorSupplier;
        this.onAdVolumeChanged = onAdVolumeChanged;
        this.mediaRendererFactory = mediaRendererFactory;
    }

    /** Whether an ad can play now: the session's view is still there. */
    public boolean isPlayable() {
        return view.getCurrent() != null;
    }

    /** Drops the session's ad: its player is released and the session is idle. */
    public void reset() {
        release(true);
        ad = null;
        adState = null;
    }

    @SuppressWarnings("unchecked")
    public void setState(final PlayerState state) {
        playerState.set(state);
        final FeedAdPlayerView shown = target != null ? target : view.getCurrent();
        if (shown != null) {
            ((ObservableState<PlayerState>) shown.getPlayerState()).set(state);
        }
    }

    /** Hands [position] to the view's shared progress; its overlay's countdown follows it. */
    @SuppressWarnings("unchecked")
    void setProgress(final PlaybackProgress position) {
        if (target != null) {
            ((ObservableState<PlaybackProgress>) target.getProgress()).set(position);
            target.componentBehaviourDelegate.refreshUi();
        }
    }

    /** Loads the ad of [request], its best media file, and plays it; [onLoaded] runs once it plays. */
    public void load(final AdRequest request, final PlaybackGuard.Guarded guard, final Callback<Boolean> completion,
                     final Runnable onLoaded) {
        final FeedAdPlayerView shown = view.getCurrent();
        final StandaloneAdView.Ad loaded = shown == null ? null : StandaloneAdRequest.select(shown.getPlacementId(), request);
        if (loaded == null) {
            fail(new ErrorWithReason("no playable media file", null, StandaloneAdRequest.ERROR_NO_MEDIA));
        } else {
            play(loaded, guard, completion, onLoaded);
        }
    }

    /** Plays [loaded] into the view; [completion] gets false at its end, [onLoaded] runs once it plays. */
    public void play(final StandaloneAdView.Ad loaded, final PlaybackGuard.Guarded guard,
                     final Callback<Boolean> completion, final Runnable onLoaded) {
        release(false);
        target = view.getCurrent();
        if (target == null || !isPlayable()) {
            return;
        }
        ad = loaded;
        currentPlaybackId++;
        currentLoader = () -> guard.enabled = false;
        try {
            player = ad.newPlayer(mediaRendererFactory, reportConsumer, context, target, target.getVolume(), this::setShutter, playing -> {
                if (!playing) {
                    ad.timedEvents.complete();
                    listeners.onPlacementComplete(ad.placementId);
                }
                completion.accept(playing);
            }, this::fail);
        } catch (RendererException e) {
            fail(e);
            return;
        }
        adState = ad.asset;
        target.setAsset(ad.asset);
        target.getVolume().addListener(volumeListener);
        ad.verify(context, target, target.getVolume());
        setState(PlayerState.LOADING);
        player.prepare(guard, () -> {
            if (debouncer != null) {
                debouncer.cancel();
            }
            loadingConsumer.accept(Boolean.FALSE);
            player.setSurfaceTarget(TextureStore.getInstance().lookup(target));
            player.attachToView(target);
            ad.track(TrackingEvent.loaded);
            player.play();
            setState(PlayerState.PLAYING);
            listeners.onOpened(ad.placementId);
            onLoaded.run();
            mainThread.post(ticker);
        }, error -> fail((PlaybackError) error));
    }

    public void pause() {
        if (player != null && playerState.getCurrent() == PlayerState.PLAYING) {
            player.pause();
            pausedPosition = System.currentTimeMillis();
            setState(PlayerState.PAUSED);
        }
    }

    public void resume() {
        if (player != null && playerState.getCurrent() == PlayerState.PAUSED) {
            player.play();
            pausedPosition = -1L;
            setState(PlayerState.PLAYING);
        }
    }

    public void setPlaying(final boolean playing) {
        if (playing) {
            resume();
        } else {
            pause();
        }
    }

    /** The player failed: its error trackers are called, it is released and the error handed on. */
    public void fail(final PlaybackError error) {
        if (ad != null) {
            ad.track(TrackingEvent.error);
        }
        fail((ErrorWithReason) error);
    }

    public void fail(final ErrorWithReason error) {
        if (debouncer != null) {
            debouncer.cancel();
        }
        release(true);
        errorCallback.accept(error);
    }

    /** Stops and drops the player; [idle] sets the player state back to idle. */
    public void release(final boolean idle) {
        mainThread.removeCallbacks(ticker);
        if (currentLoader != null) {
            currentLoader.cancel();
            currentLoader = null;
        }
        if (player != null) {
            player.release();
            player = null;
            target.getVolume().removeListener(volumeListener);
            setShutter(true);
            target.getBtnMore().setOnClickListener(null);
            ad.endVerification();
            if (idle) {
                setState(PlayerState.IDLE);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void setShutter(final boolean visible) {
        if (target != null) {
            ((ObservableState<Boolean>) target.getShutterState()).set(visible);
        }
    }
}

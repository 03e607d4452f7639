/*
 * Shows an interstitial ad full screen. The intent's request ID is used to find the presenter in
 * InterstitialPresenter.adRegistry, to register this activity in activityRefs, and to inflate the
 * presenter's ad view into the container. Playback callbacks from that view close the activity and
 * are passed on to the presenter's playback listener. onDestroy removes the reference, tells the
 * presenter whether the user left via back, and restores the orientation saved at creation.
 */
package com.zalnenor.android.core;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdOptions;
import com.zalnenor.android.InterstitialAdPlaybackListener;
import com.zalnenor.android.StandaloneAdPlaybackListener;
import com.zalnenor.android.min.InterstitialPresenter;

import de.cyreno.em2016.R;

import java.lang.ref.WeakReference;

/**
 * Activity responsible for interstitial ads.
 */
@FeedAdOptions(preventPlayback = true)
public class InterstitialAdActivity
    extends AppCompatActivity
    implements StandaloneAdPlaybackListener {

  /**
   * Stays null when the activity was started without a known request ID, which onDestroy checks
   * before reporting dismissal.
   */
  public InterstitialPresenter<?> presenter;

  public String requestId;

  public InterstitialAdPlaybackListener listener;

  /**
   * True only when the user left with back; handed to the presenter's onDismiss callback.
   */
  public boolean backPressed;

  public int originalOrientation;

  @Override
  public final void onBackPressed() {
    // Back does nothing while a presenter exists and is not yet closed; with no presenter, back
    // always works.
    if (presenter == null || presenter.closed) {
      backPressed = true;
      if (listener != null) {
        listener.onCanceled();
      }
      super.onBackPressed();
    }
  }

  @Override
  public final void onCreate(final Bundle state) {
    super.onCreate(state);
    backPressed = false;
    // Read before the orientation is locked below, so onDestroy can put it back.
    final int originalOrientation = getRequestedOrientation();

    final int givenRotation = getWindowManager().getDefaultDisplay().getRotation();

    // lock the orientation to the current rotation
    switch (givenRotation) {
      case Surface.ROTATION_0: {
        try {
          // Failures are ignored so that a refused orientation request never stops the ad from
          // showing.
          setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
        } catch (final Exception ignored) {
        }
        break;
      }

      case Surface.ROTATION_90: {
        try {
          setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        } catch (final Exception ignored) {
        }
        break;
      }

      case Surface.ROTATION_180: {
        try {
          setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } catch (final Exception ignored) {
        }
        break;
      }

      case Surface.ROTATION_270: {
        try {
          setRequestedOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } catch (final Exception ignored) {
        }
        break;
      }
    }
    this.originalOrientation = originalOrientation;
    requestId = getIntent().getStringExtra("requestId");
    // Without an ID the activity finishes early, leaving presenter null.
    if (requestId == null) {
      Log.w("InterstitialAdActivity", "no request ID found. Do not start this activity manually.");
      finish();
      return;
    }
    presenter = (InterstitialPresenter<?>) InterstitialPresenter.adRegistry.get(requestId);
    if (presenter == null) {
      Log.w("InterstitialAdActivity", "no presenter found for request ID " + requestId + ". Do not start this activity manually.");
      finish();
      return;
    }
    listener = presenter.playbackListener;
    // A weak reference, so the shared map does not keep a destroyed activity alive; the entry is
    // removed in onDestroy.
    InterstitialPresenter.activityRefs.put(requestId, new WeakReference<>(this));
    setContentView(R.layout.feedad_interstitial_dialog);
    final FrameLayout container = (FrameLayout) findViewById(R.id.ad_container);
    // Passes this activity as the playback listener, so the view's callbacks arrive in the methods
    // below.
    final View view = presenter.viewFactory.createStandaloneAdView(this, this);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, centred vertically in the
    // container.
    final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-1, -2);
    frameLayoutParams.gravity = Gravity.CENTER;
    view.setLayoutParams(frameLayoutParams);
    container.addView(view);
  }

  @Override
  public final void onPlacementComplete() {
    // finish only schedules destruction, so the listener is still told after it.
    finish();
    if (listener != null) {
      listener.onPlacementComplete();
    }
  }

  @Override
  public final void onError(final FeedAdError error) {
    finish();
    if (listener != null) {
      listener.onError(error);
    }
  }

  @Override
  public final void onOpened() {
    // Opening does not finish the activity; only completion, error and skip do.
    if (listener != null) {
      listener.onOpened();
    }
  }

  @Override
  public final void onSkipped() {
    finish();
    if (listener != null) {
      listener.onSkipped();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (requestId != null) {
      InterstitialPresenter.activityRefs.remove(requestId);
    }
    if (presenter != null) {
      // Runs after the activity reference is removed and passes whether back was pressed.
      presenter.onDismiss.accept(backPressed);
    }
    try {
      // Restores the orientation read at creation; any failure is ignored as in onCreate.
      setRequestedOrientation(originalOrientation);
    } catch (final Exception ignored) {
    }
  }
}

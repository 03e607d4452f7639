/*
 * Plays a news item's video, with a teaser image and play button shown first and a loading
 * indicator driven by buffering events. onCreate reads the NewsItem from the intent, binds the
 * layout, picks one video source and wires the listeners. The source is the one whose pixel area
 * is closest to the screen's area in density-independent units. If no source has resolution
 * metadata, the error view is shown and no player, listener or click setup happens. Rotation to
 * landscape hides everything but the video, and playback position is kept across pause and resume
 * through lastVideoPosition.
 */
package de.cyreno.android.common.soccer.news;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.IntentCompat;
import androidx.databinding.DataBindingUtil;

import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.common.app.BaseActivity;
import de.cyreno.android.common.databinding.ActivityNewsVideoBinding;
import de.cyreno.em2016.R;

import java8.util.J8Arrays;

public class NewsVideoActivity extends BaseActivity {

    /**
     * Zero means "nothing stored", so onResume skips the seek; a pause at exactly position 0 is
     * treated the same way.
     */
    public int lastVideoPosition = 0;

    public ActivityNewsVideoBinding binding;

    public Toolbar toolbar;
    public MonitoredMediaController mediaController;
    public NewsItem newsItem;
    public View decorView;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientations other than landscape or portrait leave the UI untouched.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hide the nav bar
            binding.title.setVisibility(View.GONE);
            binding.description.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            // setSystemUiVisibility replaces the whole flag set, so this also drops the
            // fullscreen-layout flag set in portrait, and the reverse.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Show the nav bar again
            binding.title.setVisibility(View.VISIBLE);
            binding.description.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newsItem is used without a null check below, so a missing "newsItem" extra fails at
        // getVideoSources.
        newsItem = IntentCompat.getParcelableExtra(getIntent(), "newsItem", NewsItem.class);
        decorView = getWindow().getDecorView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_video);
        toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mediaController = new MonitoredMediaController(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float screenHeight = metrics.heightPixels;
        float screenWidth = metrics.widthPixels;
        // Dividing by density turns pixels into dp. Example: 1080x1920 at density 3 gives 360x640,
        // an area of 230400.
        screenHeight /= metrics.density;
        screenWidth /= metrics.density;
        float screenArea = screenWidth * screenHeight;

        // Sort the sources by resolution, find closest fit to the screen size
        NewsItem.VideoSource videoSource =
                J8Arrays.stream(newsItem.getVideoSources())
                        .filter(s -> s.getResolutionWidth() * s.getResolutionHeight() > 0) // ignore sources w/o resolution metadata
                        .sorted((s1, s2) -> {
                    // Source areas stay in pixels while screenArea is in dp. With screenArea
                    // 230400, a 640x360 source (difference 0) sorts ahead of 1280x720 (difference
                    // 691200).
                    float area1 = s1.getResolutionWidth() * s1.getResolutionHeight();
                    float area2 = s2.getResolutionWidth() * s2.getResolutionHeight();
                    return Float.compare(Math.abs(screenArea - area1), Math.abs(screenArea - area2));
                }).findFirst().orElse(null);

        // Initialize data binding
        binding.setNewsItem(newsItem);

        // Null when the source array is empty or every source has a width times height product of
        // zero or less.
        if (videoSource == null) {
            // We don't have a suitable source to use - display an error message
            displayErrorMessage();
            return;
        }

        Log.d("NewsDetailActivity", "onCreate: using video source " + videoSource.getResolutionWidth() + "x" + videoSource.getResolutionHeight());

        binding.vidNewsVideo.setMediaController(mediaController);
        binding.vidNewsVideo.setVideoPath(videoSource.getUrl());
        binding.vidNewsVideo.canPause();
        binding.vidNewsVideo.canSeekBackward();
        binding.vidNewsVideo.canSeekForward();

        setTitle(newsItem.getTitle());

        // The indicator stays visible until a buffering-end info event or an error hides it.
        binding.loading.setVisibility(View.VISIBLE);

        // Set callback to monitor the media player
        mediaController.setCallback(new MonitoredMediaControllerCallback() {
        });
        binding.vidNewsVideo.setCallback(new MonitoredVideoViewCallback() {
        });

        // Handle various conditions
        binding.vidNewsVideo.setOnPreparedListener(mp -> {
        });

        binding.vidNewsVideo.setOnCompletionListener(mp -> {
        });

        // Only buffering start and end toggle the loading view; other info codes are ignored and
        // reported as unhandled.
        binding.vidNewsVideo.setOnInfoListener((mp, what, extra) -> {
            // Known info codes
            // 701 Buffering start
            // 702 Buffering end

            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    binding.loading.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    binding.loading.setVisibility(View.GONE);
                    break;
            }

            return false;
        });

        // Returning true marks the error as handled, which keeps VideoView from showing its own
        // error dialog.
        binding.vidNewsVideo.setOnErrorListener((mp, what, extra) -> {
            // Display an error message
            displayErrorMessage();
            return true;
        });

        binding.butPlay.setOnClickListener(e -> playVideo());

        // A tap on the teaser only starts playback while the play button is visible, so it does
        // nothing after an error or once playback has begun.
        binding.vidTeaserImage.setOnClickListener((e) -> {
            if(binding.butPlay.getVisibility() == View.VISIBLE)
                playVideo();
        });
    }

    private boolean isLandscape() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /**
     * The toolbar is forced visible even in landscape, where onConfigurationChanged hides it.
     */
    public final void displayErrorMessage() {
        toolbar.setVisibility(View.VISIBLE);
        binding.tvVideoError.setVisibility(View.VISIBLE);
        binding.butPlay.setVisibility(View.GONE);
        binding.loading.setVisibility(View.GONE);
    }

    /**
     * Nothing in this class shows the teaser or play button again once playback has started.
     */
    public final void playVideo() {
        binding.vidTeaserImage.setVisibility(View.GONE);
        binding.tvVideoError.setVisibility(View.GONE);
        binding.butPlay.setVisibility(View.GONE);
        binding.vidNewsVideo.start();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Store the latest video position, so we can restore it when the activity resumes
        lastVideoPosition = binding.vidNewsVideo.getCurrentPosition();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (lastVideoPosition != 0) {
            binding.vidNewsVideo.seekTo(lastVideoPosition);
        }
    }

}

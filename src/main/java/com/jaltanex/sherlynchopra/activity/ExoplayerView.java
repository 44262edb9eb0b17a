/*
 * Plays a single video from the VIDEO_URL extra in an ExoPlayer view while the window stays awake
 * and is marked secure. onCreate fills the title and cover from the other extras, then either
 * closes with a toast when the URL is missing or builds the player through initPlayer. The player
 * reports back through this class as its listener: buffering shows the spinner, ready hides
 * spinner and cover, and ended shows the cover again. onPause halts playback and onDestroy
 * releases the player.
 */
package com.jaltanex.sherlynchopra.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.utils.ImageUtils;

/**
 * Plays one internal video (extra "VIDEO_URL") with ExoPlayer, showing "VIDEO_NAME" and the
 * "COVER_IMG" cover until the first frames are ready.
 */
public class ExoplayerView extends RazrActivity implements ExoPlayer.EventListener {

    /**
     * Null until initPlayer runs and again after onDestroy releases it; the lifecycle methods
     * check for that.
     */
    private SimpleExoPlayer player;
    private ImageView ivVideoCover;
    private ProgressBar pbVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping during playback; FLAG_SECURE blocks
        // screenshots and showing the window on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_exoplayer_view);

        String videoUrl = getIntent().getStringExtra("VIDEO_URL");
        String coverImg = getIntent().getStringExtra("COVER_IMG");
        String videoName = getIntent().getStringExtra("VIDEO_NAME");

        TextView tvVideoName = findViewById(R.id.tvVideoName);
        tvVideoName.setText(videoName != null ? videoName : "");
        ivVideoCover = findViewById(R.id.ivVideoCover);
        pbVideo = findViewById(R.id.pbVideo);
        if (coverImg != null && coverImg.length() > 0) {
            ImageUtils.loadImage(ivVideoCover, coverImg);
        }

        // Title and cover are set first, so they are filled even on this early exit; finish()
        // returns before any player exists, which is why onPause and onDestroy check for null.
        if (videoUrl == null || videoUrl.length() == 0) {
            Toast.makeText(this, R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initPlayer(videoUrl);
    }

    private void initPlayer(String videoUrl) {
        // One bandwidth meter feeds both the adaptive track selector and the data source, so
        // measured transfer speeds steer which track is chosen.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());
        player.addListener(this);

        SimpleExoPlayerView playerView = findViewById(R.id.playerView);
        playerView.setUseController(true);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.setPlayer(player);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getPackageName()), bandwidthMeter);
        Uri uri = Uri.parse(videoUrl);
        MediaSource mediaSource;
        // The choice rests only on the last path segment, which excludes the query: a path ending
        // in /v/index.m3u8 gets an HLS source, while clip.mp4 goes to the extractor source that
        // detects the container itself.
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".m3u8")) {
            mediaSource = new HlsMediaSource(uri, dataSourceFactory, null, null);
        } else {
            mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), null, null);
        }
        player.prepare(mediaSource);
        // Playback starts by itself once enough is buffered; the listener then drives spinner and
        // cover.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Only pauses; nothing in this class sets playWhenReady back to true, so the user
            // resumes with the controller.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Releasing before super.onDestroy frees the decoders and network use; nulling the
            // field keeps later calls off the released player.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // STATE_IDLE falls into default and leaves the views as they are.
            case ExoPlayer.STATE_BUFFERING:
                pbVideo.setVisibility(View.VISIBLE);
                break;
            case ExoPlayer.STATE_READY:
                pbVideo.setVisibility(View.GONE);
                ivVideoCover.setVisibility(View.GONE);
                break;
            case ExoPlayer.STATE_ENDED:
                pbVideo.setVisibility(View.GONE);
                // The cover returns over the player when the video ends.
                ivVideoCover.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The screen stays open after an error, with the spinner hidden so it does not keep
        // spinning.
        pbVideo.setVisibility(View.GONE);
        Toast.makeText(this, "Unable to play this video.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The remaining EventListener callbacks play no part here and are left empty.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }
}

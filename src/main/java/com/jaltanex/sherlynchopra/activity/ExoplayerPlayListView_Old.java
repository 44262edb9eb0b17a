/*
 * Plays a playlist of videos passed in the launching intent and limits unpaid premium items to a
 * trial before asking the viewer to buy them. onCreate reads the list and the selected index, and
 * exoplayerView builds one player over the playable items and starts at the selected one. A single
 * player listener then drives everything: it schedules a pause at each item's trial position,
 * shows the purchase dialog, hides or shows the playback controls, and reports views when the item
 * changes. The dialog reports back through contentPurchaseResponse, which resumes playback.
 * localList and the player's current window index are shared by every handler, so lookups assume
 * the two line up one to one.
 */
package com.jaltanex.sherlynchopra.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo;
import com.jaltanex.sherlynchopra.fragment.FragmentVideosCopy;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.models.sqlite.VideoBucketContentsData;
import com.jaltanex.sherlynchopra.utils.MoEngageUtil;
import com.jaltanex.sherlynchopra.utils.Utils;
import com.jaltanex.sherlynchopra.utils.ViewUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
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
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

/**
 * Acts as the purchase-dialog callback through ContentPurchaseResponse and receives video renderer
 * events from the player.
 */
public class ExoplayerPlayListView_Old extends RazrActivity implements ContentPurchaseResponse,
        VideoRendererEventListener {

    public static boolean isFromExoPlayer = false;
    private String VIDEO_URL, COVER_IMG, VIDEO_NAME;
    /**
     * Starts as an index into VIDEO_LIST and is remapped in exoplayerView to the matching index in
     * localList.
     */
    private int POSITION;
    String BUCKET_TYPE;
    private ArrayList<VideoBucketContentsData> VIDEO_LIST;
    private Context appConetxt;
    private DefaultExtractorsFactory extractorsFactory;
    private DefaultDataSourceFactory dataSourceFactory;
    SimpleExoPlayerView simpleExoPlayerView;
    SimpleExoPlayer player;
    Switch switchAutoPlay;
    ProgressBar main_progress;
    private TextView tvVideoName;
    TextView tvLoading;
    private Dialog mPaidVideoDialog;
    private ImageView imgRotateLand, imgRotatePotrait;
    String videoId, coins;
    final String TAG = ExoplayerPlayListView.class.getSimpleName();
    String screenName = "Internal Video PlayList Screen";
    String videoName = "NA";
    /**
     * Window index of the item last handled by onPositionDiscontinuity; it starts at 0, so a first
     * change to any other index counts as a new item.
     */
    int lastWindowIndex = 0;
    Context context;
    TextView tvVideoTitle;
    /**
     * Created when the activity is constructed on the main thread, so the player messages and
     * delayed runnables posted to it run on the UI thread.
     */
    Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView, so this
        // call must stay ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE makes the system block screenshots and treat the window as secure content
        // while the video is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_exoplayer);

        appConetxt = getApplicationContext();
        context = ExoplayerPlayListView_Old.this;

        // switchAutoPlay button initialize
        switchAutoPlay = findViewById(R.id.autoPlaySwitchButton);
        // Autoplay starts on; onPositionDiscontinuity reads the switch each time the playlist
        // moves to another item.
        switchAutoPlay.setChecked(true);

        tvVideoName = findViewById(R.id.tvVideoName);
        imgRotateLand = findViewById(R.id.imgRotateLand);
        imgRotatePotrait = findViewById(R.id.imgRotatePotrait);


        main_progress = findViewById(R.id.main_progress);
        tvLoading = findViewById(R.id.tvLoading);


        if (getIntent() != null) {
            VIDEO_URL = getIntent().getStringExtra("VIDEO_URL");
            COVER_IMG = getIntent().getStringExtra("COVER_IMG");
            VIDEO_NAME = getIntent().getStringExtra("VIDEO_NAME");
            videoName = VIDEO_NAME;
            POSITION = getIntent().getIntExtra("POSITION", 0);
            VIDEO_LIST = getIntent().getParcelableArrayListExtra("VIDEO_LIST");
            BUCKET_TYPE = getIntent().getStringExtra("BUCKET_CODE");
            videoId = getIntent().getStringExtra("VIDEO_ID");
            coins = getIntent().getStringExtra("COINS");

            // The switch is hidden only for a list of exactly one item, since there is nothing to
            // advance to; a missing list leaves it visible.
            if (VIDEO_LIST != null && VIDEO_LIST.size() > 0 && VIDEO_LIST.size() == 1) {
                switchAutoPlay.setVisibility(View.GONE);
            } else {
                switchAutoPlay.setVisibility(View.VISIBLE);
            }
        }

        exoplayerView();
        switchAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        imgRotateLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two rotate buttons swap visibility so that only the button for the other
                // orientation is offered.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                imgRotatePotrait.setVisibility(View.VISIBLE);
                imgRotateLand.setVisibility(View.GONE);
            }
        });

        imgRotatePotrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                imgRotateLand.setVisibility(View.VISIBLE);
                imgRotatePotrait.setVisibility(View.GONE);
            }
        });

    }

    private ConcatenatingMediaSource concatenatedSource;
    private MediaSource mediaSource;
    ArrayList<VideoBucketContentsData> localList;
    Dialog purchaseVideoDialog;
    /**
     * Builds the player and its media sources and registers the listener that enforces trials; it
     * must run after the intent extras are read, because it uses VIDEO_LIST, POSITION and
     * videoName.
     */
    private void exoplayerView() {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        LoadControl loadControl = new DefaultLoadControl();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // 2. Create the player
        player =
                ExoPlayerFactory.newSimpleInstance(ExoplayerPlayListView_Old.this, trackSelector, loadControl);

        simpleExoPlayerView = new SimpleExoPlayerView(this);
        // The player view from the inflated layout is the one bound to the player and searched for
        // the title and back button.
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);

        simpleExoPlayerView.setUseController(true);

        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        tvVideoTitle = simpleExoPlayerView.findViewById(R.id.tvVideoTitle);
        if (videoName != null && videoName.length() > 0) {
            ViewUtils.setText(tvVideoTitle, videoName);
        }

        // Bind the player to the view.
        simpleExoPlayerView.setPlayer(player);

        // Produces DataSource instances through which media data is loaded.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, this.getPackageName()), bandwidthMeter);

        extractorsFactory = new DefaultExtractorsFactory();

        // With no list, nothing is prepared, but the listener and back button are still installed.
        if (VIDEO_LIST != null && VIDEO_LIST.size() > 0) {
            localList = new ArrayList<>();
            for (VideoBucketContentsData item : VIDEO_LIST) {
                // Only items with both an id and a URL become media sources, so window indexes
                // refer to localList and not VIDEO_LIST.
                if (item._id != null && item.video_url != null) {
                    localList.add(item);
                }
            }
            MediaSource[] mediaSources = new MediaSource[localList.size()];
            // POSITION must be a valid index of VIDEO_LIST here; the id is read before POSITION is
            // reset, so the remapping below can find it.
            final String selectedId = VIDEO_LIST.get(POSITION)._id;
            POSITION = 0;
            for (int i = 0; i < mediaSources.length; i++) {
                final String video_url = localList.get(i).video_url;

                // This is the MediaSource representing the media to be played.
                final String extension = video_url.substring(video_url.lastIndexOf("."));
                // The extension is the text from the last dot to the end, so the URL must contain
                // a dot. For example, "index.m3u8" gives ".m3u8" and is played as HLS, "clip.mp4"
                // goes to the extractor source, and "index.m3u8?x=1" gives ".m3u8?x=1" and also
                // goes to the extractor source.
                if (extension.equals(".m3u8")) {
                    mediaSources[i] = new HlsMediaSource(Uri.parse(video_url),
                            dataSourceFactory, mainHandler, null);
                } else {
                    mediaSources[i] = new ExtractorMediaSource(Uri.parse(video_url),
                            dataSourceFactory, extractorsFactory, null, null);
                }
                // POSITION arrives as an index into VIDEO_LIST. It is remapped to the matching
                // index in localList by comparing ids. For example, if item 1 of VIDEO_LIST was
                // dropped, a POSITION of 3 becomes 2. A dropped selection starts at the first item.
                if (localList.get(i)._id.equals(selectedId)) {
                    POSITION = i;
                }
            }
            // Prepare the player with the source.
            MediaSource mediaSource = mediaSources.length == 1
                    ? mediaSources[0]
                    : new ConcatenatingMediaSource(mediaSources);

            // One item is prepared directly; several are joined so the player advances through
            // them as windows in list order.
            player.prepare(mediaSource);

            // C.TIME_UNSET starts the chosen window at its default position instead of a fixed
            // offset.
            player.seekTo(POSITION, C.TIME_UNSET);

        }

        // Every callback below indexes localList with the player's current window index, which
        // holds because localList and the sources were built in the same order.
        player.addListener(new ExoPlayer.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.v(TAG, "Listener-onTimelineChanged...");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
                // A premium item that is not purchased and has a trial length of exactly 0 gets no
                // free playback, so the purchase dialog opens at once; every other case goes on to
                // schedule the trial pause. Coins and the trial length must parse as numbers for
                // this check to complete.
                if (localList.get(player.getCurrentWindowIndex()).coins != null
                        && Integer.parseInt(localList.get(player.getCurrentWindowIndex()).coins) > 0
                        && !Utils.isContentPurchased(localList.get(player.getCurrentWindowIndex())._id) &&
                        localList.get(player.getCurrentWindowIndex()).partial_play_duration != null
                        && localList.get(player.getCurrentWindowIndex()).partial_play_duration.length() > 0
                        && (Long.parseLong(localList.get(player.getCurrentWindowIndex()).partial_play_duration) == 0)) {
                    simpleExoPlayerView.setUseController(true);
                    showPaidVideoDialog();
                } else {
                    pauseVideoAfterTrial();
                }
            }

            private boolean is20percentPlayed(long total, long played) {
                return ((int) (played / total * 100)) >= 20;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                Log.v(TAG, "Listener-onPlayerError...");
                // Stopping drops the player to the idle state; playWhenReady stays true.
                player.stop();
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);


                // The spinner is shown only while the player is meant to be playing, and a paused
                // player always hides it.
                if(playWhenReady) {
                    switch (playbackState) {
                        case ExoPlayer.STATE_READY:
                            main_progress.setVisibility(View.GONE);

                            // Reaching READY while playing schedules the trial-end message for the
                            // current item again.
                            pauseVideoAfterTrial();
                            break;
                        case ExoPlayer.STATE_BUFFERING:
                            main_progress.setVisibility(View.VISIBLE);
                            break;
                        case ExoPlayer.STATE_ENDED:
                            main_progress.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }else {
                    main_progress.setVisibility(View.GONE);
                }
            }

            /**
             * Pause the video for when user has completed the trial view
             */
            private void pauseVideoAfterTrial() {
                // Runs when playback reaches the trial position; it checks again so that an item
                // bought meanwhile or a free item just gets its controls back instead of being
                // paused.
                PlayerMessage.Target videoTarget = (messageType, payload) -> {
                    if (!Utils.isContentPurchased(localList.get(player.getCurrentWindowIndex())._id)
                            && isPremium(localList.get(player.getCurrentWindowIndex()))
                            && localList.get(player.getCurrentWindowIndex()).partial_play_duration != null
                            && localList.get(player.getCurrentWindowIndex()).partial_play_duration.length() > 0
                            && (Long.parseLong(localList.get(player.getCurrentWindowIndex()).partial_play_duration) > 0))
                        pauseVideoForPurchasePrompt();
                    else
                        simpleExoPlayerView.setUseController(true);
                };

                // The value is a fifth of the duration, for example 60000 ms gives 12000 ms; it is
                // only logged, and the trial position comes from partial_play_duration.
                long trialDuration = (player.getDuration()) / 5;
                Log.d(TAG, "trialDuration -> " + trialDuration);
                try {
                    // A null or non-numeric trial length throws here, so it is caught below, no
                    // message is scheduled and the controller state is left unchanged.
                    long partialPlayDuration =
                            Long.parseLong(localList.get(player.getCurrentWindowIndex()).partial_play_duration);
                    // Controls are hidden during a trial so the viewer cannot seek past the trial
                    // point; a trial of 0 or a purchased item keeps them.
                    if ((partialPlayDuration > 0) && !Utils.isContentPurchased(localList.get(player.getCurrentWindowIndex())._id)) {
                        simpleExoPlayerView.setUseController(false);
                    } else {
                        simpleExoPlayerView.setUseController(true);
                    }
                    // The message fires when the current window reaches partialPlayDuration
                    // milliseconds, for example 30000 for a 30 s trial. Because it is not deleted
                    // after delivery, the player sends it again if playback passes that position
                    // again, such as after seeking back.
                    player.createMessage(videoTarget)
                            .setHandler(mainHandler)
                            .setPosition(partialPlayDuration)
                            .setDeleteAfterDelivery(false)
                            .send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Method used to validate if the current video is a premium content or not
             *
             * @param dataModel - current video data model
             * @return true if coins more than zero and false otherwise
             */
            private boolean isPremium(VideoBucketContentsData dataModel) {
                boolean flag = false;
                try {
                    // A null or non-numeric coins value counts as free. For example, "25" gives
                    // true, and "0" or "abc" gives false.
                    if ((dataModel.coins != null) && (Long.parseLong(dataModel.coins) > 0))
                        flag = true;
                } catch (Exception ignored) {
                }
                return flag;
            }

            /**
             * Pause the playback when the user already exhausted trial
             * Show the payment dialog
             */
            private void pauseVideoForPurchasePrompt() {
                //pause video
                player.setPlayWhenReady(false);

                //show purchase video dialog
                final BucketContentsData bucketContentsData = mapToBucketContentData();
                // The activity is passed as the purchase callback, so the result of this dialog
                // comes back through contentPurchaseResponse.
                if (purchaseVideoDialog != null && !purchaseVideoDialog.isShowing()) {
                    purchaseVideoDialog = Utils.showPaidVideoDialog(context, bucketContentsData, ExoplayerPlayListView_Old.this);
                } else {
                    purchaseVideoDialog = Utils.showPaidVideoDialog(context, bucketContentsData, ExoplayerPlayListView_Old.this);
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                Log.v(TAG, "Listener-onPlaybackParametersChanged...");

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

                Log.v(TAG, "Listener-onPositionDiscontinuity...");

                // Read before the metadata refresh below, to compare with lastWindowIndex.
                int latestWindowIndex = player.getCurrentWindowIndex();

                // record the video view when the playlist moves on to the next video
                if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                    // The item that just finished is the previous window, and videoId, coins and
                    // videoName still describe it because they are refreshed only after this
                    // block, so the view is reported as fully watched (100) for that item.
                    String commercialType = localList.get(player.getPreviousWindowIndex()).commercial_type;
                    int percentWatched = 100;
                    MoEngageUtil.actionViewVideo(videoId, Utils.getInteger(coins), BUCKET_TYPE, videoName, commercialType, percentWatched);
                    Log.d(TAG, screenName + " Video viewed : " + videoId + ", videoName: " + videoName + ", coins: " + coins +
                            ", bucket code: " + BUCKET_TYPE + ", commercial type: " + commercialType + ", percent watched: " + percentWatched);
                }

                //This part to get the video name, id, coins on change of position discontinuity
                if (localList != null && localList.size() > 0) {
                    // The title, id and coins fields now move to the item being played, for later
                    // analytics and the purchase check below.
                    videoName = localList.get(player.getCurrentWindowIndex()).name;
                    videoId = localList.get(player.getCurrentPeriodIndex())._id;
                    coins = localList.get(player.getCurrentPeriodIndex()).coins;
                    ViewUtils.setText(tvVideoTitle, videoName);
                }

                // Only a real move to another item changes playback here; a seek within the same
                // item just refreshes the title and fields.
                if (latestWindowIndex != lastWindowIndex) {
                    // item selected in playlist has changed
                    lastWindowIndex = latestWindowIndex;

                    // With autoplay off, the playlist advances but waits for the viewer to press
                    // play.
                    if (!switchAutoPlay.isChecked()) {
                        player.setPlayWhenReady(false);
                    } else {
                        player.getCurrentPosition();
                        player.getDuration();

                        String actionStr1 = screenName + ", Video watching : " + videoId;

                        MoEngageUtil.actionClicked(actionStr1);
                        Log.d(TAG, actionStr1);

                        // Playback is paused first, and each branch below decides whether it
                        // resumes.
                        player.setPlayWhenReady(false);

                        // A logged-in viewer who owns the item sees a loading label for 1500 ms,
                        // and then playback resumes with controls as they are.
                        if (SingletonUserInfo.getInstance().isUserLoggedIn() && Utils.isContentPurchased(videoId)) {
                            tvLoading.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvLoading.setVisibility(View.GONE);
                                    player.setPlayWhenReady(true);
                                }
                            }, 1500);

                        } else {
                            try {
                                // Any item with a trial length set plays with the controls hidden,
                                // whatever its price; the trial message limits how far it goes.
                                // Without a trial length, the item waits paused with the controls
                                // shown.
                                if(localList.get(player.getCurrentWindowIndex()).partial_play_duration != null && localList.get(player.getCurrentWindowIndex()).partial_play_duration.length() > 0){
                                    player.setPlayWhenReady(true);
                                    simpleExoPlayerView.setUseController(false);
                                }else{
                                    player.setPlayWhenReady(false);
                                    simpleExoPlayerView.setUseController(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                Log.v(TAG, "Index : " + latestWindowIndex);
            }
        });

        // Playback starts as soon as the prepared source is ready.
        player.setPlayWhenReady(true); // run immediately when player is loaded

        // receive video renderer events
        player.setVideoDebugListener(ExoplayerPlayListView_Old.this);

        // The back button inside the player view goes through onBackPressed, so the player is
        // stopped and released the same way as the system back key.
        simpleExoPlayerView.findViewById(R.id.ivPlayerBack).setOnClickListener(view -> onBackPressed());
    }

    /**
     * Copies the current window's item into the model the purchase dialog expects and tags it with
     * the bucket code from the intent, so the dialog always describes the item playing at the time
     * of the call.
     */
    final BucketContentsData mapToBucketContentData() {
        BucketContentsData bucketData = new BucketContentsData();
        bucketData._id = localList.get(player.getCurrentWindowIndex())._id;
        bucketData.coins = localList.get(player.getCurrentWindowIndex()).coins;
        bucketData.name = localList.get(player.getCurrentWindowIndex()).name;
        bucketData.caption = localList.get(player.getCurrentWindowIndex()).caption;
        bucketData.type = localList.get(player.getCurrentWindowIndex()).type;
        bucketData.commercial_type = localList.get(player.getCurrentWindowIndex()).commercial_type;
        bucketData.code = BUCKET_TYPE;
        return bucketData;
    }

    /**
     * Method used to show a payment dialog
     */
    final void showPaidVideoDialog() {

        // Snapshot the current item before the dialog opens; the dialog reports its outcome
        // through contentPurchaseResponse.
        final BucketContentsData bucketContentsData = mapToBucketContentData();
        if ((purchaseVideoDialog != null) && !purchaseVideoDialog.isShowing())
            purchaseVideoDialog = Utils.showPaidVideoDialog(context, bucketContentsData, this);
        else
            purchaseVideoDialog = Utils.showPaidVideoDialog(context, bucketContentsData, this);
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        Log.v(TAG, "onVideoDecoderInitialized : " + initializationDurationMs);
    }


    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {


    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is reported with the title known at resume time, which after an item change is
        // the current item's name.
        Utils.setFirebaseAndGA(screenName);
        Utils.sendEventGA(screenName, "Video : " + videoName, "Played");

        // Paid content while logged out triggers the two-button alert on each resume, and free
        // items or a missing list skip it.
        if ( player != null && localList != null && localList.size() > 0
                && Utils.getInteger(localList.get(player.getCurrentWindowIndex()).coins) > 0
                && !SingletonUserInfo.getInstance().isUserLoggedIn()) {

            Utils.AlertDialogTwoButton(context);
        }
    }

    @Override
    protected void onPause() {
        if (player != null) {
            if (player.getCurrentPosition() != 0) {
                // Float division gives the share played. For example, 30000 ms of 120000 ms gives
                // 25.
                Integer percentWatched = (int) (((float) player.getCurrentPosition() / (float) player.getDuration()) * 100);

                Utils.sendEventGA(screenName, "Video : " + videoName, "Watched : " + percentWatched + "%");
            }
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports a partial view for the current item unless playback never left position 0.
        if (player.getCurrentPosition() != 0) {
            String commercialType = localList.get(player.getCurrentWindowIndex()).commercial_type;
            int percentWatched = percentWatched();
            MoEngageUtil.actionViewVideo(videoId, Utils.getInteger(coins), BUCKET_TYPE, videoName, commercialType, percentWatched);
        }
    }

    private int percentWatched() {
        long currentVideoTimeMillis = player.getCurrentPosition();
        long totalvideoTime = player.getDuration();
        // Same ratio as in onPause. For example, 45000 ms of 60000 ms gives 75.
        int percentWatched = (int) (((float) currentVideoTimeMillis / (float) totalvideoTime) * 100);
        return percentWatched;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // Releasing frees the decoders and network resources held by the player.
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(player != null) {
            // Stopping before release halts loading right away, before the activity finishes.
            player.stop();
            player.release();
        }
        super.onBackPressed();
    }

    @Override
    public void contentPurchaseResponse(boolean status, int responseCode) {
        if(status){
            try {
                // On success the list screen is flagged for a refresh, the item is recorded as a
                // recent purchase and the dialog is closed. A failed purchase leaves the item
                // paused with the dialog as it was.
                FragmentVideosCopy.isContentListChanged = true;
                PPSharedPreference.getInstance().addToRecentPurchases(localList.get(player.getCurrentWindowIndex())._id);
                purchaseVideoDialog.dismiss();

                // The 1000 ms delay on the main handler resumes playback with the controls back.
                // The trial message still fires at its position, but its purchase check makes it
                // restore the controls instead of pausing.
                mainHandler.postDelayed(() -> {
                    player.setPlayWhenReady(true);
                    simpleExoPlayerView.setUseController(true);
                }, 1000);
            } catch (Exception ex) {
                Log.d(TAG, "Error occurred while playing video");
            }
        }
    }
}

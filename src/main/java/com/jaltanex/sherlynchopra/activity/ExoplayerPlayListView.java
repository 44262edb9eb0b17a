/*
 * Plays a list of videos passed in through intent extras in one SimpleExoPlayer and pauses priced,
 * unpurchased videos at a free trial point to ask for payment. exoplayerView drops entries without
 * an id or URL and builds one HLS or progressive source per remaining entry, concatenated when
 * there are several. The player listener drives the paywall: on track changes and on each ready
 * state it schedules a player message at the item's partial_play_duration, and when that fires the
 * video is paused and a purchase dialog shown. contentPurchaseResponse resumes playback after a
 * successful purchase. Position discontinuities refresh the title and the tracked id, name and
 * coins, report finished videos, and pause on each item change. Every lookup reads localList by
 * the player's window index, so the two must stay aligned.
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

/* Plays a playlist of videos with an autoplay switch. */

public class ExoplayerPlayListView extends RazrActivity implements ContentPurchaseResponse, VideoRendererEventListener {

    final String TAG = ExoplayerPlayListView.class.getSimpleName();
    private final String TAG_PLAY = "PlayerState";
    public static boolean isFromExoPlayer = false;
    SimpleExoPlayer player;
    SimpleExoPlayerView simpleExoPlayerView;
    Context context;
    Switch switchAutoPlay;
    String screenName = "Internal Video PlayList Screen";
    String videoName = "NA";
    /**
     * Starts at -1, which no window index can equal, so the first position discontinuity always
     * counts as an item change.
     */
    int lastWindowIndex = -1;
    private String VIDEO_URL;
    private String COVER_IMG;
    private String VIDEO_NAME;
    String BUCKET_TYPE;
    /**
     * Unfiltered list from the intent; POSITION indexes this list when the activity starts.
     */
    private ArrayList<VideoBucketContentsData> VIDEO_LIST;
    /**
     * Filtered copy whose indices line up with the player's windows; it stays null when the intent
     * list is null or empty.
     */
    ArrayList<VideoBucketContentsData> localList;
    private Context appConetxt;
    private TextView tvVideoName;
    private ImageView imgRotateLand, imgRotatePotrait;
    /**
     * Starts as an index into VIDEO_LIST and is rewritten by exoplayerView into the matching index
     * of localList.
     */
    private int POSITION;
    private ConcatenatingMediaSource concatenatedSource;
    private MediaSource mediaSource;
    private DefaultExtractorsFactory extractorsFactory;
    private DefaultDataSourceFactory dataSourceFactory;
    TextView tvVideoTitle, tvLoading;
    /**
     * Track the current item: set from the intent, then replaced on each position discontinuity,
     * and read by the analytics reports.
     */
    String videoId, coins;
    private Dialog mPaidVideoDialog;
    ProgressBar main_progress;
    /**
     * Created during construction on the main thread, so HLS events, trial messages and the
     * post-purchase resume all run there.
     */
    Handler mainHandler = new Handler();

    /**
     * Holds at most one purchase dialog; both paths that show one dismiss the previous dialog
     * first.
     */
    Dialog purchaseVideoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the video out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_exoplayer);

        appConetxt = getApplicationContext();
        context = ExoplayerPlayListView.this;
        switchAutoPlay = (Switch) findViewById(R.id.autoPlaySwitchButton);
        switchAutoPlay.setChecked(true);
        tvVideoName = (TextView) findViewById(R.id.tvVideoName);
        imgRotateLand = (ImageView) findViewById(R.id.imgRotateLand);
        imgRotatePotrait = (ImageView) findViewById(R.id.imgRotatePotrait);
        main_progress = (ProgressBar) findViewById(R.id.main_progress);
        tvLoading = (TextView) findViewById(R.id.tvLoading);


        if (getIntent() != null) {
            VIDEO_URL = getIntent().getStringExtra("VIDEO_URL");
            COVER_IMG = getIntent().getStringExtra("COVER_IMG");
            VIDEO_NAME = getIntent().getStringExtra("VIDEO_NAME");
            videoName = VIDEO_NAME;
            // With no POSITION extra, the first video in the list is selected.
            POSITION = getIntent().getIntExtra("POSITION", 0);
            VIDEO_LIST = getIntent().getParcelableArrayListExtra("VIDEO_LIST");
            BUCKET_TYPE = getIntent().getStringExtra("BUCKET_CODE");
            videoId = getIntent().getStringExtra("VIDEO_ID");
            coins = getIntent().getStringExtra("COINS");

            // Only a list of exactly one item hides the switch; a null or empty list leaves it
            // visible.
            if (VIDEO_LIST != null && VIDEO_LIST.size() > 0 && VIDEO_LIST.size() == 1) {
                switchAutoPlay.setVisibility(View.GONE);
            } else {
                switchAutoPlay.setVisibility(View.VISIBLE);
            }
        }
        // Must run after the extras are read, because it uses VIDEO_LIST, POSITION and videoName.
        exoplayerView();


        // The listener does nothing; the paywall code reads isChecked directly whenever it needs
        // the autoplay state.
        switchAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // The two rotate buttons swap visibility, so only the button for the other orientation is
        // shown.
        imgRotateLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Builds the player and its sources, positions it on the selected video, installs the event
     * listener with the trial and purchase logic, and starts playback.
     */
    private void exoplayerView() {
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // The track selector and the data source factory share the same bandwidth meter, so
        // measured throughput guides the adaptive track choice.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

        simpleExoPlayerView = new SimpleExoPlayerView(this);
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // Looked up inside the player view rather than the activity layout.
        tvVideoTitle = (TextView) simpleExoPlayerView.findViewById(R.id.tvVideoTitle);
        if (videoName != null && videoName.length() > 0) {
            ViewUtils.setText(tvVideoTitle, videoName);
        }


        simpleExoPlayerView.setPlayer(player);

        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getPackageName()), defaultBandwidthMeter);

        extractorsFactory = new DefaultExtractorsFactory();

        // When this block is skipped, nothing is prepared and localList stays null.
        if (VIDEO_LIST != null && VIDEO_LIST.size() > 0) {
            localList = new ArrayList<VideoBucketContentsData>();
            for (VideoBucketContentsData item : VIDEO_LIST) {
                // skip items without an id or url
                if (item._id != null && item.video_url != null) {
                    this.localList.add(item);
                }
            }
            String selectedId = VIDEO_LIST.get(POSITION)._id;
            MediaSource[] itemArray = new MediaSource[localList.size()];
            for (int i = 0; i < itemArray.length; i++) {
                String videoUrl = localList.get(i).video_url;
                // The extension is taken from the end of the URL path, so a query string after
                // ".m3u8" still sends the stream to HlsMediaSource, and any other path goes to
                // ExtractorMediaSource.
                String videoPath = Uri.parse(videoUrl).getPath();
                if (videoPath != null && videoPath.endsWith(".m3u8")) {
                    itemArray[i] = new HlsMediaSource(Uri.parse(videoUrl), dataSourceFactory, mainHandler, null);
                } else {
                    itemArray[i] = new ExtractorMediaSource(Uri.parse(videoUrl),
                            dataSourceFactory, extractorsFactory, null, null);
                }
                // Maps the caller's index into the filtered list: POSITION indexes VIDEO_LIST, but
                // localList drops items lacking an id or url, so if entries 0 and 1 of VIDEO_LIST
                // are dropped and POSITION is 3, the same video sits at index 1 here. POSITION
                // must be a valid index into VIDEO_LIST.
                if (localList.get(i)._id.equals(selectedId)) {
                    POSITION = i;
                }
            }
            MediaSource mediaSource;
            // A single item is played directly without concatenation; its window index 0 still
            // matches localList index 0.
            if (itemArray.length == 1) {
                mediaSource = itemArray[0];
            } else {
                mediaSource = new ConcatenatingMediaSource(itemArray);
            }

            player.prepare(mediaSource);
            this.mediaSource = mediaSource;
            // C.TIME_UNSET starts the selected window at its default position, not at a fixed
            // time.
            player.seekTo(POSITION, C.TIME_UNSET);
        }

        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.v(TAG, "Listener-onTimelineChanged...");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
                // Priced items are parsed with Integer.parseInt here, so non-numeric coins throw.
                // Only a priced, unpurchased item with a trial of exactly 0 opens the dialog
                // without autoplay. In every other case the trial check runs only when the
                // autoplay switch is on.
                VideoBucketContentsData item = localList.get(player.getCurrentWindowIndex());
                if (item.coins != null && Integer.parseInt(item.coins) > 0) {
                    if (!Utils.isContentPurchased(item._id)) {
                        // A trial length of exactly 0 means no free part: the purchase dialog is
                        // shown at once. A missing or empty value skips this branch, and a
                        // non-numeric value throws here.
                        if (item.partial_play_duration != null && item.partial_play_duration.length() > 0 && Long.parseLong(item.partial_play_duration) == 0) {
                            simpleExoPlayerView.setUseController(true);
                            showPaidVideoDialog();
                        } else if (switchAutoPlay.isChecked()) {
                            pauseVideoAfterTrial();
                        }
                    } else if (switchAutoPlay.isChecked()) {
                        pauseVideoAfterTrial();
                    }
                } else if (switchAutoPlay.isChecked()) {
                    pauseVideoAfterTrial();
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                // The progress bar shows only while buffering with play requested; a pause hides
                // it in any state.
                if (playWhenReady) {
                    switch (playbackState) {
                        case ExoPlayer.STATE_BUFFERING:
                            main_progress.setVisibility(View.VISIBLE);
                            break;
                        case ExoPlayer.STATE_ENDED:
                            main_progress.setVisibility(View.GONE);
                            break;
                        case ExoPlayer.STATE_IDLE:
                            break;
                        case ExoPlayer.STATE_READY:
                            // Runs each time the player becomes ready while playing, so a view is
                            // saved and a trial message scheduled again after seeks and item
                            // changes too.
                            if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                                Utils.saveContentViews(localList.get(player.getCurrentWindowIndex())._id, context);
                            }
                            main_progress.setVisibility(View.GONE);
                            pauseVideoAfterTrial();
                            break;
                        default:
                            break;
                    }
                } else {
                    main_progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            private boolean is20percentPlayed(long duration, long currentDuration) {
                int percentPlayed = (int) (currentDuration / duration * 100);
                return percentPlayed >= 20;
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG_PLAY, "onPlayerError -> start playing");
                // Stopping resets the player to idle; the source is prepared again, keeping the
                // position, so playback can restart.
                player.stop();
                player.prepare(mediaSource, false, false);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v(TAG, "Listener-onPositionDiscontinuity...");

                // Captured before the fields below change, so it can be compared with
                // lastWindowIndex at the end.
                int latestWindowIndex = player.getCurrentWindowIndex();
                // A period transition means the previous video played to its end, so it is
                // reported as 100 percent watched, but under videoId, videoName and coins still
                // holding the previous item's values, since they are only updated below. The
                // commercial type is read from the previous window.
                if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {

                    String commercialType = localList.get(player.getPreviousWindowIndex()).commercial_type;

                    // When current video finished.
                    MoEngageUtil.actionViewVideo(
                            videoId,
                            coins != null ? Long.parseLong(coins) : 0,
                            BUCKET_TYPE,
                            videoName,
                            commercialType,
                            100);

                    Log.d(TAG, screenName + " Video viewed : " + videoId +
                            ", videoName: " + videoName +
                            ", coins: " + coins +
                            ", bucket code: " + BUCKET_TYPE +
                            ", commercial type: " + commercialType +
                            ", percent watched: 100");

                }


                if (localList != null && localList.size() > 0) {

                    // The name is read by window index and the id and coins by period index; these
                    // match when each source has a single period.
                    videoName = localList.get(player.getCurrentWindowIndex()).name;
                    videoId = localList.get(player.getCurrentPeriodIndex())._id;
                    coins = localList.get(player.getCurrentPeriodIndex()).coins;

                    ViewUtils.setText(tvVideoTitle, videoName);
                }

                // Only a change of item pauses playback; a seek within the same video leaves play
                // state as it is.
                if (latestWindowIndex != lastWindowIndex) {
                    // item selected in playlist has changed
                    Log.d(TAG_PLAY, "onPositionDiscontinuity -> stop playing");
                    player.setPlayWhenReady(false);
                    lastWindowIndex = latestWindowIndex;
                    if (switchAutoPlay.isChecked()) {
                        player.getCurrentPosition();
                        player.getDuration();
                        String videoViewed = screenName + ", Video watching : " + videoId;
                        MoEngageUtil.actionClicked(videoViewed);
                        Log.d(TAG, videoViewed);
                        if (SingletonUserInfo.getInstance().isUserLoggedIn()) {
                            // After a 1500 ms delay, playback resumes only for a logged-in user
                            // with purchased content; otherwise this method leaves the player
                            // paused.
                            if (Utils.isContentPurchased(videoId)) {
                                tvLoading.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG_PLAY, "postDelayed -> start playing");
                                        tvLoading.setVisibility(View.GONE);
                                        player.setPlayWhenReady(true);
                                    }
                                }, 1500);
                            }
                        }
                    }
                }
                Log.v(TAG, "Index : " + latestWindowIndex);
            }

            // Unlike showPaidVideoDialog, this pauses playback before opening the dialog.
            private void pauseVideoForPurchasePrompt() {

                Log.d(TAG_PLAY, "pauseVideoForPurchasePrompt -> stop playing");
                player.setPlayWhenReady(false);
                BucketContentsData contentsData = mapToBucketContentData();

                if (purchaseVideoDialog != null && purchaseVideoDialog.isShowing()) {
                    purchaseVideoDialog.dismiss();
                }

                purchaseVideoDialog = Utils.showPaidVideoDialog(context, contentsData, ExoplayerPlayListView.this);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(TAG, "Listener-onPlaybackParametersChanged...");
            }

            // Schedules a player message at the current item's partial_play_duration, used as a
            // millisecond position in the current window, and hides the controls for unpurchased
            // items until then.
            private void pauseVideoAfterTrial() {

                // fires when playback reaches the end of the trial part
                PlayerMessage.Target target = new PlayerMessage.Target() {
                    @Override
                    public void handleMessage(int messageType, Object message) {
                        // When fired, a purchased item just regains its controls; a priced item
                        // with a positive trial is paused and prompted; anything else regains its
                        // controls.
                        VideoBucketContentsData item = localList.get(player.getCurrentWindowIndex());
                        if (Utils.isContentPurchased(item._id)) {
                            simpleExoPlayerView.setUseController(true);
                        } else if (isPremium(item)
                                && localList.get(player.getCurrentWindowIndex()).partial_play_duration != null
                                && localList.get(player.getCurrentWindowIndex()).partial_play_duration.length() > 0 &&
                                Long.parseLong(localList.get(player.getCurrentWindowIndex()).partial_play_duration) > 0) {
                            pauseVideoForPurchasePrompt();
                        } else {
                            simpleExoPlayerView.setUseController(true);
                        }
                    }
                };

                // The fifth of the duration is only logged, for example 20000 for a 100000 ms
                // video; the scheduled position comes from partial_play_duration.
                long totalDuration = player.getDuration();
                long trialDuration = (totalDuration / 5);
                Log.d(TAG, "trialDuration -> " + trialDuration);

                try {
                    // A null or non-numeric partial_play_duration throws here, is caught below,
                    // and then no message is scheduled and the controls stay as they were.
                    long partialPlayDuration = Long.parseLong(localList.get(player.getCurrentWindowIndex()).partial_play_duration);
                    if (partialPlayDuration > 0) {
                        Log.d(TAG, "partialPlayDuration greater than zero");
                        if (!Utils.isContentPurchased(localList.get(player.getCurrentWindowIndex())._id)) {
                            // Hiding the controller during the trial takes away the seek bar, so
                            // the user cannot skip past the trial end.
                            simpleExoPlayerView.setUseController(false);
                        }
                        // Playback restarts only before the trial end: with a 30000 ms trial, a
                        // position of 45000 leaves the play state untouched.
                        if (player.getCurrentPosition() < partialPlayDuration) {
                            Log.d(TAG_PLAY, "pauseVideoAfterTrial -> start playing");
                            player.setPlayWhenReady(true);
                        }
                    } else {
                        simpleExoPlayerView.setUseController(true);
                    }
                    // Because the message is not deleted after delivery, it fires each time
                    // playback passes the trial position, for example after seeking back.
                    player.createMessage(target)
                            .setHandler(mainHandler)
                            .setPosition(partialPlayDuration)
                            .setDeleteAfterDelivery(false)
                            .send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Coins are parsed as a long here, and any value that fails to parse counts as free
            // instead of throwing.
            private boolean isPremium(VideoBucketContentsData item) {
                try {
                    if (item.coins != null && Long.parseLong(item.coins) > 0) {
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // Play is requested even when no source was prepared.
        Log.d(TAG_PLAY, "exoplayerView -> start playing");
        player.setPlayWhenReady(true);
        // Routes video decoder events to this activity's VideoRendererEventListener methods, of
        // which only decoder initialization does anything.
        player.setVideoDebugListener(this);


        // The back icon sits inside the player view and goes through onBackPressed, which stops
        // and releases the player.
        simpleExoPlayerView.findViewById(R.id.ivPlayerBack).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Copies the current window's item into the BucketContentsData form that the purchase dialog
     * takes, with the bucket code from the intent; localList must be non-null.
     */
    final BucketContentsData mapToBucketContentData() {
        BucketContentsData contentData = new BucketContentsData();
        contentData._id = localList.get(player.getCurrentWindowIndex())._id;
        contentData.coins = localList.get(player.getCurrentWindowIndex()).coins;
        contentData.name = localList.get(player.getCurrentWindowIndex()).name;
        contentData.caption = localList.get(player.getCurrentWindowIndex()).caption;
        contentData.type = localList.get(player.getCurrentWindowIndex()).type;
        contentData.commercial_type = localList.get(player.getCurrentWindowIndex()).commercial_type;
        contentData.code = BUCKET_TYPE;
        return contentData;
    }

    /**
     * Opens the purchase dialog without changing play state, replacing any dialog already showing.
     */
    final void showPaidVideoDialog() {
        BucketContentsData contentsData = mapToBucketContentData();
        if (purchaseVideoDialog != null && purchaseVideoDialog.isShowing()) {
            purchaseVideoDialog.dismiss();
        }
        purchaseVideoDialog = Utils.showPaidVideoDialog(context, contentsData,
                ExoplayerPlayListView.this);
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    /**
     * Decoder initialization time is logged; the other renderer callbacks are left empty.
     */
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
    public void onResume() {
        super.onResume();
        // The screen and the video name are reported to analytics on every resume, not only the
        // first.
        Utils.setFirebaseAndGA(screenName);
        Utils.sendEventGA(screenName, "Video : " + videoName, "Played");

        // coins is parsed as an int when present; an item with null coins is treated as free. The
        // login prompt appears only for priced items.
        if (player != null && localList != null && localList.size() > 0 &&
                localList.get(player.getCurrentWindowIndex()).coins != null &&
                Integer.parseInt(localList.get(player.getCurrentWindowIndex()).coins) > 0) {
            // The login prompt appears on every resume while a priced video is current and the
            // user is logged out.
            if (!SingletonUserInfo.getInstance().isUserLoggedIn()) {
                Utils.AlertDialogTwoButton(context);
            }
        }
    }

    @Override
    protected void onPause() {
        if (player != null) {

            if (player.getCurrentPosition() != 0) {
                // Share of the current video played, truncated: 30000 ms of 120000 gives 25.
                float percentPlayedFloat = ((float) player.getCurrentPosition() / (float) player.getDuration()) * 100f;
                int percentPlayed = (int) percentPlayedFloat;
                Utils.sendEventGA(screenName, "Video : " + videoName, "Watched : " + percentPlayed + "%");
            }
            Log.d(TAG_PLAY, "onPause -> stop playing");
            // Reported only when playback has moved off 0, and playback is paused either way.
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports under the tracked videoId and coins, with the commercial type from the current
        // window; null coins count as 0.
        if (player.getCurrentPosition() != 0) {
            String commercialType = localList.get(player.getCurrentWindowIndex()).commercial_type;
            int percentageWatched = percentWatched();

            MoEngageUtil.actionViewVideo(
                    videoId,
                    coins != null ? Long.parseLong(coins) : 0,
                    BUCKET_TYPE,
                    videoName,
                    commercialType,
                    percentageWatched);

        }
    }

    /**
     * Same formula as onPause: 45000 ms of 60000 gives 75.
     */
    private int percentWatched() {
        float percentPlayedFloat = ((float) player.getCurrentPosition() / (float) player.getDuration()) * 100f;
        int percentPlayed = (int) percentPlayedFloat;
        return percentPlayed;
    }


    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /**
     * The player is released on back press and again in onDestroy.
     */
    @Override
    public void onBackPressed() {
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onBackPressed();
    }

    @Override
    public void contentPurchaseResponse(boolean status, int position) {
        // A failed purchase is ignored, so the video stays paused with its dialog open.
        if (status) {
            try {
                // Marks FragmentVideosCopy's content list as changed and records the id as a
                // recent purchase.
                FragmentVideosCopy.isContentListChanged = true;
                PPSharedPreference pref = PPSharedPreference.getInstance();
                pref.addToRecentPurchases(localList.get(player.getCurrentWindowIndex())._id);
                purchaseVideoDialog.dismiss();
                // After 1000 ms, playback resumes with the controls back; any exception in this
                // block is only logged.
                mainHandler.postDelayed(() -> {
                    Log.d(TAG_PLAY, "postDelayed -> start playing");
                    player.setPlayWhenReady(true);
                    simpleExoPlayerView.setUseController(true);
                }, 1000);
            } catch (Exception e) {
                Log.d(TAG, "Error occurred while playing video");
            }

        }
    }

}

/*
 * Builds a single album-info map from the intent extras for the adapter's header, then pages
 * through the album's tracks. The paging fields currentPage, totalPages, isLoading and isLastPage
 * are shared with a PaginationScrollListener. Each page is appended to two lists kept at matching
 * positions: tracks for playback and contents for the purchase dialog. After every page and before
 * every play, the streamer's playlist is rebuilt from the unlocked tracks that have a URL. The
 * streaming manager is a shared instance: this screen subscribes in onStart and unsubscribes in
 * onDestroy. While subscribed, its callbacks drive the row play states, the seek bar and the
 * bottom player bar.
 */
package com.jaltanex.sherlynchopra.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.adapter.PodcastDetailViewAdapter;
import com.jaltanex.sherlynchopra.interfaces.ContentPurchaseResponse;
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.models.MenuBucket;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;
import com.jaltanex.sherlynchopra.retrofit.ApiClient;
import com.jaltanex.sherlynchopra.retrofit.RestCallBack;
import com.jaltanex.sherlynchopra.utils.ImageUtils;
import com.jaltanex.sherlynchopra.utils.PaginationScrollListener;
import com.jaltanex.sherlynchopra.utils.Utils;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.CurrentSessionCallback;
import dm.audiostreamer.MediaMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The tracks of one podcast / music album (contents/lists with the album as parent_id), opened from
 * PodcastListActivity with the album's extras. Tracks are listed through PodcastDetailViewAdapter
 * (like, comment, share) and played through the shared AudioStreamingManager, as
 * BroadCastPlayerPreviewDialog does, with a small player bar at the bottom. A paid track that is
 * not bought opens the purchase dialog instead of playing.
 */
public class PodcastDetailViewActivity extends RazrActivity implements PaginationAdapterCallback,
        CurrentSessionCallback, ContentPurchaseResponse {

    /**
     * Pages are numbered from 1, and each request asks for 15 tracks.
     */
    private static final int PAGE_START = 1;
    private static final int PER_PAGE = 15;

    private Context context;
    private String screenName = "Podcast Album Screen";
    private String bucketId, bucketCode, parentId;
    /**
     * Always holds exactly one map. The adapter reads it for the header, and toTrack uses index
     * 0's cover as the last-resort artwork.
     */
    private final ArrayList<HashMap<String, String>> albumInfoList = new ArrayList<>();
    /**
     * The tracks as the adapter holds them, and their content rows (for the purchase dialog), at
     * the same positions.
     */
    private final List<MediaMetaData> tracks = new ArrayList<>();
    private final List<BucketContentsData> contents = new ArrayList<>();
    private PodcastDetailViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNoResults, tvPlayerTitle, tvPlayerTime;
    private ProgressBar pbLoading;
    private View llPlayer;
    private ImageView ivPlayerArt, ivPlayerPlay;
    private SeekBar sbProgress;
    /**
     * The most recent page request; reloading or destroying the screen cancels it.
     */
    private Call<MenuBucket> tracksCall;
    /**
     * Together with the three fields below, this is read and written by both the scroll listener
     * and the load methods.
     */
    private int currentPage = PAGE_START;
    private int totalPages = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private AudioStreamingManager streamingManager;
    /**
     * The track shown in the player bar, set only by showPlayerInfo. The play button does nothing
     * until it is set.
     */
    private MediaMetaData currentAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Utils.setStatusBarColor(context);
        setContentView(R.layout.activity_podcast_detail_view);

        Intent intent = getIntent();
        bucketId = intent.getStringExtra("BUCKET_ID");
        bucketCode = intent.getStringExtra("BUCKET_CODE");
        parentId = intent.getStringExtra("PARENT_ID");
        HashMap<String, String> albumInfo = new HashMap<>();
        // Missing extras are stored as null values, so every reader of the map checks for null.
        for (String key : new String[]{"TITLE_ALBUM", "CAPTION_ALBUM", "DATE_ALBUM", "COVER_ALBUM", "BUCKET_ID",
                "BUCKET_CODE", "PARENT_ID", "COUNT_ALBUM", "HEADING"}) {
            albumInfo.put(key, intent.getStringExtra(key));
        }
        albumInfoList.add(albumInfo);
        if (albumInfo.get("TITLE_ALBUM") != null) {
            // Used for analytics events and handed to the adapter.
            screenName = "Podcast Album Screen : " + bucketCode + " : " + albumInfo.get("TITLE_ALBUM");
        }

        initViews(albumInfo);
        configAudioStreamer();
        setListeners();
        loadFirstPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From here on, the manager's playback callbacks update this screen.
        streamingManager.subscribesCallBack(this);
        // Playback may have gone on (or stopped) while this screen was away.
        MediaMetaData playing = streamingManager.getCurrentAudio();
        // Relies on MediaMetaData equality. The bar is restored only when the audio playing now
        // belongs to this album's loaded tracks.
        if (playing != null && tracks.contains(playing)) {
            showPlayerInfo(playing);
            updatePlaybackState(streamingManager.mLastPlaybackState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setFirebaseAndGA(screenName);
    }

    @Override
    protected void onDestroy() {
        // Playback goes on (with its notification); only this screen stops listening.
        streamingManager.subscribesCallBack(null);
        // A pending page request is cancelled together with the screen.
        if (tracksCall != null) {
            tracksCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void initViews(HashMap<String, String> albumInfo) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        String heading = albumInfo.get("HEADING");
        Utils.setupToolbar(context, toolbar, true, heading != null ? heading : "Podcasts");

        TextView tvTitle = findViewById(R.id.tv_album_title);
        TextView tvCaption = findViewById(R.id.tv_album_caption);
        TextView tvInfo = findViewById(R.id.tv_album_info);
        tvTitle.setText(albumInfo.get("TITLE_ALBUM") != null ? albumInfo.get("TITLE_ALBUM") : "");
        tvCaption.setText(albumInfo.get("CAPTION_ALBUM") != null ? albumInfo.get("CAPTION_ALBUM") : "");
        String info = "";
        // A count of "1" gives "1 track" and "12" gives "12 tracks". A date D is appended as "12
        // tracks • D", or stands alone when there is no count.
        if (albumInfo.get("COUNT_ALBUM") != null && !albumInfo.get("COUNT_ALBUM").isEmpty()) {
            info = albumInfo.get("COUNT_ALBUM") + ("1".equals(albumInfo.get("COUNT_ALBUM")) ? " track" : " tracks");
        }
        if (albumInfo.get("DATE_ALBUM") != null && !albumInfo.get("DATE_ALBUM").isEmpty()) {
            info = info.isEmpty() ? albumInfo.get("DATE_ALBUM") : info + " • " + albumInfo.get("DATE_ALBUM");
        }
        tvInfo.setText(info);
        if (albumInfo.get("COVER_ALBUM") != null && !albumInfo.get("COVER_ALBUM").isEmpty()) {
            ImageUtils.loadImage((ImageView) findViewById(R.id.iv_album_cover), albumInfo.get("COVER_ALBUM"));
        }

        tvNoResults = findViewById(R.id.tv_no_results);
        pbLoading = findViewById(R.id.pb_loading);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        llPlayer = findViewById(R.id.ll_player);
        ivPlayerArt = findViewById(R.id.iv_player_art);
        ivPlayerPlay = findViewById(R.id.iv_player_play);
        tvPlayerTitle = findViewById(R.id.tv_player_title);
        tvPlayerTime = findViewById(R.id.tv_player_time);
        sbProgress = findViewById(R.id.sb_progress);

        RecyclerView rcvTracks = findViewById(R.id.rcv_tracks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcvTracks.setLayoutManager(layoutManager);
        adapter = new PodcastDetailViewAdapter(this, context, albumInfoList);
        adapter.setScreenName(screenName);
        adapter.setListItemListener((music, position) -> {
            // A quick second tap is ignored by Utils.isDoubleClick, so a track is not started or
            // paused twice.
            if (!Utils.isDoubleClick()) {
                onTrackClicked(music, position);
            }
        });
        rcvTracks.setAdapter(adapter);
        rcvTracks.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                // The listener marks loading and advances the page before calling the activity's
                // loadNextPage, which requests currentPage.
                isLoading = true;
                currentPage += 1;
                PodcastDetailViewActivity.this.loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return totalPages;
            }
        });
    }

    private void configAudioStreamer() {
        streamingManager = AudioStreamingManager.getInstance(context);
        // With play-multiple set, the manager moves through the list given by setMediaList at
        // skips and track ends.
        streamingManager.setPlayMultiple(true);
        streamingManager.setShowPlayerNotification(true);
        streamingManager.setPendingIntentAct(getNotificationPendingIntent());
    }

    private PendingIntent getNotificationPendingIntent() {
        // Copies the launching intent so the album extras come back when the notification is
        // tapped. A time-based action makes the intent differ under Intent.filterEquals, so it
        // does not match an earlier PendingIntent with request code 0.
        Intent openUI = new Intent(getIntent());
        openUI.setClass(context, PodcastDetailViewActivity.class);
        openUI.setAction(Long.toString(System.currentTimeMillis()));
        openUI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Recent Android versions require a mutability flag on PendingIntent, hence
        // FLAG_IMMUTABLE.
        return PendingIntent.getActivity(context, 0, openUI, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utils.isNetworkAvailable(context)) {
                loadFirstPage();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        ivPlayerPlay.setOnClickListener(v -> {
            if (currentAudio != null) {
                // Toggles between pause and resume of the bar's track.
                if (streamingManager.isPlaying()) {
                    streamingManager.onPause();
                } else {
                    streamingManager.onPlay(currentAudio);
                }
            }
        });
        findViewById(R.id.iv_player_prev).setOnClickListener(v -> streamingManager.onSkipToPrevious());
        findViewById(R.id.iv_player_next).setOnClickListener(v -> streamingManager.onSkipToNext());
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging only updates the time text; the actual seek waits for the touch to be
                // released.
                if (fromUser) {
                    setPlayerTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, because showPlayerInfo sets the maximum to the
                // duration × 1000. The scheduled updates restart after the seek.
                streamingManager.onSeekTo(seekBar.getProgress());
                streamingManager.scheduleSeekBarUpdate();
            }
        });
    }

    /*
       Tracks
       _________________________________________________________________________________________________
    */

    private void loadFirstPage() {
        // When offline, the message replaces the list only if nothing has been loaded yet, so
        // existing tracks stay visible.
        if (!Utils.isNetworkAvailable(context)) {
            swipeRefreshLayout.setRefreshing(false);
            if (tracks.isEmpty()) {
                tvNoResults.setText(R.string.msg_internet_connection);
                tvNoResults.setVisibility(View.VISIBLE);
            }
            return;
        }
        // A request needs both the bucket and the parent album; without either, only the error
        // text is shown.
        if (bucketId == null || parentId == null) {
            tvNoResults.setText(R.string.txt_something_wrong);
            tvNoResults.setVisibility(View.VISIBLE);
            return;
        }
        // Cancels any page still in flight, so an older response cannot append to the list being
        // rebuilt.
        if (tracksCall != null) {
            tracksCall.cancel();
        }
        // The spinner is skipped during a pull-to-refresh, which already shows its own indicator.
        if (!swipeRefreshLayout.isRefreshing()) {
            pbLoading.setVisibility(View.VISIBLE);
        }
        // Paging restarts at page 1, with loading marked so the scroll listener does not request
        // further pages meanwhile.
        currentPage = PAGE_START;
        isLoading = true;
        isLastPage = false;
        tracksCall = ApiClient.get().getSecondLevelBucketContents("YOUR_ARTIST_ID", "android", bucketId, parentId, currentPage, PER_PAGE, "1.1.8");
        tracksCall.enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                isLoading = false;
                pbLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (response.body() != null && response.body().status_code == 200 && response.body().data != null) {
                    // The old lists are cleared only once a good response arrives, so a failed
                    // refresh keeps the tracks already shown.
                    tracks.clear();
                    contents.clear();
                    adapter.clear();
                    if (response.body().data.paginate_data != null) {
                        // When the response has no paginate_data, totalPages keeps its previous
                        // value.
                        totalPages = response.body().data.paginate_data.last_page;
                    }
                    addPage(response.body().data.list);
                    if (tracks.isEmpty()) {
                        tvNoResults.setText("No tracks in this album yet.");
                        tvNoResults.setVisibility(View.VISIBLE);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "No data found");
                    } else {
                        tvNoResults.setVisibility(View.GONE);
                        Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                    }
                } else {
                    tvNoResults.setText(R.string.txt_something_wrong);
                    tvNoResults.setVisibility(View.VISIBLE);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                }
            }

            @Override
            public void onResponseFailure(int code, String message) {
                isLoading = false;
                pbLoading.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (tracks.isEmpty()) {
                    tvNoResults.setText(R.string.txt_something_wrong);
                    tvNoResults.setVisibility(View.VISIBLE);
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
            }
        });
    }

    private void loadNextPage() {
        if (!Utils.isNetworkAvailable(context)) {
            // The footer shows its retry state; retryPageLoad asks for the same page again.
            adapter.updateNoInternet(false);
            // Loading stays set, so scrolling waits for the retry instead of moving to the next page.
            isLoading = true;
            return;
        }
        adapter.updateNoInternet(true);
        tracksCall = ApiClient.get().getSecondLevelBucketContents("YOUR_ARTIST_ID", "android", bucketId, parentId, currentPage, PER_PAGE, "1.1.8");
        tracksCall.enqueue(new RestCallBack<MenuBucket>() {
            @Override
            public void onResponseSuccess(Response<MenuBucket> response) {
                // The old footer is removed first; addPage adds a new one if more pages remain.
                adapter.removeLoadingFooter();
                isLoading = false;
                if (response.body() != null && response.body().status_code == 200 && response.body().data != null) {
                    addPage(response.body().data.list);
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Success");
                } else {
                    // A bad body stops further paging.
                    isLastPage = true;
                    Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, "Error : Null or not 200");
                }
            }

            @Override
            public void onResponseFailure(int code, String message) {
                // isLoading stays true and currentPage is unchanged, so scrolling waits and
                // retryPageLoad asks for the same page again.
                adapter.updateNoInternet(false);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Utils.sendEventGA(screenName, "API Pagination Number " + currentPage, message);
            }
        });
    }

    /**
     * Appends one page of tracks, then a loading footer while more pages remain.
     */
    private void addPage(List<BucketInnerContent> list) {
        if (list != null) {
            for (BucketInnerContent item : list) {
                MediaMetaData track = toTrack(item);
                tracks.add(track);
                // Added in the same loop as the track, keeping contents at the same index as
                // tracks.
                contents.add(Utils.getBucketDataObject(null, bucketCode, parentId, item));
                adapter.add(track);
            }
        }
        // With totalPages 3, pages 1 and 2 add a footer and page 3 marks the last page. An empty
        // or null page also ends paging.
        if (list != null && !list.isEmpty() && currentPage < totalPages) {
            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
        // A new page may extend the playlist the streamer moves through.
        streamingManager.setMediaList(playableTracks());
    }

    private MediaMetaData toTrack(BucketInnerContent item) {
        MediaMetaData track = new MediaMetaData();
        track.mediaId = item._id;
        track.mediaName = item.name;
        // The name fills both name and title, and the caption fills both album and artist.
        track.mediaTitle = item.name;
        track.mediaAlbum = item.caption;
        track.mediaArtist = item.caption;
        track.mediaDuration = item.duration;
        track.coins = item.coins;
        track.islocked = item.locked;
        track.mediaDateDifference = item.date_diff_for_human;
        track.mediaCode = bucketCode;
        if (item.audio != null) {
            track.mediaUrl = item.audio.url;
            track.mediaArt = item.audio.cover;
        }
        // Artwork falls back from the audio cover to the photo cover, then to the album cover.
        if ((track.mediaArt == null || track.mediaArt.isEmpty()) && item.photo != null) {
            track.mediaArt = item.photo.cover;
        }
        if (track.mediaArt == null || track.mediaArt.isEmpty()) {
            track.mediaArt = albumInfoList.get(0).get("COVER_ALBUM");
        }
        if (item.stats != null) {
            track.mediaLikeCount = item.stats.likes;
            track.mediaCommentCount = item.stats.comments;
        }
        return track;
    }

    /**
     * The adapter's rule: a track with a coin price is locked until it is bought.
     */
    private boolean isLocked(MediaMetaData track) {
        try {
            // For example, coins "10" on an unbought item is locked, while "0", null or a
            // non-numeric value counts as unlocked.
            return track.coins != null && Integer.parseInt(track.coins) > 0 && !Utils.isContentPurchased(track.mediaId);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * What next / previous and the end of a track move through: the tracks that can be played.
     */
    private List<MediaMetaData> playableTracks() {
        List<MediaMetaData> playable = new ArrayList<>();
        for (MediaMetaData track : tracks) {
            // Tracks without a URL are left out as well, so skipping never lands on something that
            // cannot play.
            if (!isLocked(track) && track.mediaUrl != null) {
                playable.add(track);
            }
        }
        return playable;
    }

    @Override
    public void retryPageLoad() {
        // Loading is marked before the request, so the scroll listener does not start another page
        // meanwhile.
        isLoading = true;
        loadNextPage();
    }

    /*
       Playing
       _________________________________________________________________________________________________
    */

    private void onTrackClicked(MediaMetaData track, int position) {
        if (track == null || track.mediaId == null) {
            return;
        }
        // Found by equality. The index picks the matching contents row and comes back as the
        // position in contentPurchaseResponse.
        int index = tracks.indexOf(track);
        if (isLocked(track)) {
            if (index >= 0) {
                Utils.showPaidContentDialog(context, contents.get(index), index, this);
            }
            return;
        }
        if (track.mediaUrl == null || track.mediaUrl.isEmpty()) {
            Toast.makeText(context, R.string.txt_something_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // Tapping the track that is playing pauses it. Any other tap rebuilds the playlist, since
        // a purchase may have unlocked tracks, and then plays.
        if (track.equals(streamingManager.getCurrentAudio()) && streamingManager.isPlaying()) {
            streamingManager.onPause();
        } else {
            streamingManager.setMediaList(playableTracks());
            streamingManager.onPlay(track);
            streamingManager.scheduleSeekBarUpdate();
        }
    }

    @Override
    public void contentPurchaseResponse(boolean value, int position) {
        if (value && position >= 0 && position < tracks.size()) {
            // Rows are redrawn so the lock disappears, then the track goes back through
            // onTrackClicked. It plays if Utils.isContentPurchased now reports the purchase.
            adapter.notifyDataSetChanged();
            onTrackClicked(tracks.get(position), position);
        }
    }

    private void showPlayerInfo(MediaMetaData track) {
        currentAudio = track;
        llPlayer.setVisibility(View.VISIBLE);
        tvPlayerTitle.setText(track.mediaName != null ? track.mediaName : "");
        if (track.mediaArt != null && !track.mediaArt.isEmpty()) {
            ImageUtils.loadImage(ivPlayerArt, track.mediaArt);
        }
        // The duration is in seconds and the bar in milliseconds, so "180" gives a maximum of
        // 180000. An unparsable duration gives 0.
        sbProgress.setMax((int) (durationSeconds(track) * 1000));
        sbProgress.setProgress(0);
        setPlayerTime(0);
    }

    private void setPlayerTime(int positionMs) {
        // At 65000 ms into a "180" track this shows "1:05 / 3:00".
        String total = currentAudio != null ? DateUtils.formatElapsedTime(durationSeconds(currentAudio)) : "0:00";
        tvPlayerTime.setText(DateUtils.formatElapsedTime(positionMs / 1000) + " / " + total);
    }

    private static long durationSeconds(MediaMetaData track) {
        try {
            // Any failure, a null duration included, gives 0.
            return Long.parseLong(track.getMediaDuration().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void updatePlaybackState(int state) {
        MediaMetaData playing = streamingManager.getCurrentAudio();
        if (playing != null && tracks.contains(playing)) {
            // Only one row shows a playing state: the others go back to none.
            for (MediaMetaData track : tracks) {
                if (!track.equals(playing)) {
                    track.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
            }
            // A stopped track is shown on its row as having no state.
            playing.setPlayState(state == PlaybackStateCompat.STATE_STOPPED ? PlaybackStateCompat.STATE_NONE : state);
            adapter.notifyPlayState(playing);
        }
        // Buffering counts as playing, so the button shows pause while audio loads.
        boolean playingNow = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING;
        ivPlayerPlay.setImageResource(playingNow ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state == PlaybackStateCompat.STATE_STOPPED) {
            sbProgress.setProgress(0);
            setPlayerTime(0);
        }
    }

    @Override
    public void playSongComplete() {
        // On completion the bar and the time go back to zero.
        sbProgress.setProgress(0);
        setPlayerTime(0);
    }

    @Override
    public void currentSeekBarPosition(int progress) {
        sbProgress.setProgress(progress);
        setPlayerTime(progress);
    }

    @Override
    public void playCurrent(int indexP, MediaMetaData currentAudio) {
        // The parameter shadows the field; showPlayerInfo stores it as the bar's current track.
        showPlayerInfo(currentAudio);
    }

    @Override
    public void playNext(int indexP, MediaMetaData currentAudio) {
        showPlayerInfo(currentAudio);
    }

    @Override
    public void playPrevious(int indexP, MediaMetaData currentAudio) {
        showPlayerInfo(currentAudio);
    }
}

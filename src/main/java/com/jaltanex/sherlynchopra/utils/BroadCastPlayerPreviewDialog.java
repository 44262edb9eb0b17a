/*
 * Plays a list of audio items full screen inside a dialog. onCreate turns each BucketInnerContent
 * into a MediaMetaData, gives the whole list to the AudioStreamingManager instance and starts the
 * item at startIndex. The streamer then drives the UI through the CurrentSessionCallback methods,
 * which update the slider, time labels, play button and track details. Clicks and slider moves go
 * back to the streamer as play, pause, skip and seek calls. The callback is subscribed in onStart
 * and dropped in onStop, and currentAudio, the record of the shown track, is replaced both by
 * showMediaInfo and by setPGTime.
 */
package com.jaltanex.sherlynchopra.utils;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltanex.sherlynchopra.R;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.commonclasses.WaveHelper;
import com.jaltanex.sherlynchopra.models.BucketInnerContent;
import com.jaltanex.sherlynchopra.widget.PlayPauseView;
import com.jaltanex.sherlynchopra.widget.Slider;
import com.gelitenight.waveview.library.WaveView;

import dm.audiostreamer.AudioStreamingManager;
import dm.audiostreamer.CurrentSessionCallback;
import dm.audiostreamer.Logger;
import dm.audiostreamer.MediaMetaData;

import java.util.ArrayList;
import java.util.List;

public class BroadCastPlayerPreviewDialog extends Dialog implements View.OnClickListener, Slider.OnValueChangedListener, CurrentSessionCallback {
    private final String TAG = BroadCastPlayerPreviewDialog.class.getSimpleName();
    String authToken;
    /**
     * Track whose details are shown; null until showMediaInfo or checkAlreadyPlaying sets it, and
     * the play button ignores clicks while it is null.
     */
    MediaMetaData currentAudio;
    /**
     * Filled once in onCreate in the same order as bucketContents, so startIndex points at the
     * same item in both lists.
     */
    private List<MediaMetaData> listOfSongs = new ArrayList<>();
    MediaMetaData selectedSong,mediaItem;
    private RelativeLayout pgPlayPauseLayout;
    private ProgressBar pgCenterCircle,pgPlayPause;
    private TextView time_progress_slide, time_total_slide, text_songName, text_songAlb;
    private Slider audioPg;
    private PlayPauseView btn_play;
    private ImageView image_songAlbumArt, btn_backward, btn_forward, iv_back_album;
    private AudioStreamingManager streamingManager;
    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 10;
    private WaveHelper mWaveHelper;
    private ArrayList<BucketInnerContent> contents = null;
    private Context mContext;
    List<BucketInnerContent> bucketContents;
    int startIndex;
    public BroadCastPlayerPreviewDialog(@NonNull Context context, List<BucketInnerContent> bucketContents, int startIndex) {
        super(context);
        this.mContext=context;
        this.bucketContents=bucketContents;
        this.startIndex=startIndex;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.broadcast_channel);
        // A transparent background with a MATCH_PARENT layout lets the dialog cover the whole
        // screen without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Views are looked up first because showMediaInfo, reached through playSong below, writes
        // to them.
        intializeView();

        authToken = PPSharedPreference.getInstance().getSharedPreferences().
                getString("auth_token", "");
        selectedSong= new MediaMetaData();
        if (bucketContents.size()>0) {
            // Each item maps to one MediaMetaData: caption fills both album and artist, name fills
            // both name and title, and cover and url come from the nested audio object, so an item
            // whose audio is null throws NullPointerException here.
            for(int i=0;i<bucketContents.size();i++) {
                mediaItem = new MediaMetaData();
                mediaItem.mediaId=bucketContents.get(i)._id;
                mediaItem.mediaName=bucketContents.get(i).name;
                mediaItem.mediaAlbum=bucketContents.get(i).caption;
                mediaItem.mediaDuration=bucketContents.get(i).duration;
                mediaItem.mediaArtist=bucketContents.get(i).caption;
                mediaItem.mediaTitle=bucketContents.get(i).name;
                mediaItem.mediaArt=bucketContents.get(i).audio.cover;
                mediaItem.mediaUrl=bucketContents.get(i).audio.url;
                mediaItem.islocked=bucketContents.get(i).locked;
                listOfSongs.add(mediaItem);
            }
        }
        // startIndex must be a valid index; an empty bucketContents leaves listOfSongs empty and
        // get throws IndexOutOfBoundsException.
        selectedSong=listOfSongs.get(startIndex);
        // The streamer has to be configured first, since playSong does nothing while
        // streamingManager is null.
        configAudioStreamer();
        playSong(selectedSong);
        // If the streamer reports it is already playing, the shown details and stored state are
        // refreshed from its current track.
        checkAlreadyPlaying();

        // Skip buttons are shown only for two or more tracks; a single-item list hides them.
        if (listOfSongs.size()>1){
            btn_backward.setVisibility(View.VISIBLE);
            btn_forward.setVisibility(View.VISIBLE);
        } else {
            btn_backward.setVisibility(View.GONE);
            btn_forward.setVisibility(View.GONE);
        }
    }
    /**
     * Finds the views and routes clicks on play, skip and back to onClick. It also starts the wave
     * animation and keeps the play button hidden until updatePlaybackState reports playing, paused
     * or stopped.
     */
    private void intializeView() {

        btn_play = (PlayPauseView) findViewById(R.id.btn_play);
        iv_back_album = (ImageView) findViewById(R.id.iv_back_album);
        image_songAlbumArt = (ImageView) findViewById(R.id.image_songAlbumArt);

        audioPg = (Slider) findViewById(R.id.audio_progress_control);
        time_progress_slide = (TextView) findViewById(R.id.slidepanel_time_progress);
        time_total_slide = (TextView) findViewById(R.id.slidepanel_time_total);

        text_songName = (TextView) findViewById(R.id.text_songName);
        text_songAlb = (TextView) findViewById(R.id.text_songAlb);

        btn_backward = (ImageView) findViewById(R.id.btn_backward);
        btn_forward = (ImageView) findViewById(R.id.btn_forward);
        pgCenterCircle = (ProgressBar) findViewById(R.id.pgCenterCircle);
        pgPlayPause = (ProgressBar) findViewById(R.id.pgPlayPause);
        btn_play.setOnClickListener(this);
        btn_backward.setOnClickListener(this);
        btn_forward.setOnClickListener(this);
        iv_back_album.setOnClickListener(this);

        WaveView waveView = (WaveView) findViewById(R.id.wave);
        waveView.setBorder(mBorderWidth, mBorderColor);
        mWaveHelper = new WaveHelper(waveView);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveView.setWaveColor(
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
        mBorderColor = Color.parseColor("#44FFFFFF");
        waveView.setBorder(mBorderWidth, mBorderColor);
        mWaveHelper.start();

        // The empty listener makes the spinner clickable, so taps on it are consumed with no
        // action.
        pgPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_play.setVisibility(View.GONE);
        // The max stays 0 until showMediaInfo sets the real length from the track duration.
        audioPg.setMax(0);
        audioPg.setOnValueChangedListener(this);
    }

    @Override
    public void onClick(View v) {

        // Skips only ask the streamer to move and update no views here; the shown details change
        // when a callback such as playNext calls showMediaInfo.
        switch (v.getId()) {

            case R.id.iv_back_album:
                dismiss();
                break;
            case R.id.btn_backward:
                streamingManager.onSkipToPrevious();
                break;
            case R.id.btn_play:
                // Play and pause act only once a track has been shown, because resuming passes
                // currentAudio to the streamer.
                if (currentAudio != null) {
                    playPauseEvent(v);
                }
                break;
            case R.id.btn_forward:
                streamingManager.onSkipToNext();
                break;
        }
    }

    @Override
    public void onValueChanged(int value) {
        // value is in milliseconds, matching the slider range of duration × 1000 set in
        // showMediaInfo.
        streamingManager.onSeekTo(value);
        streamingManager.scheduleSeekBarUpdate();
    }

    private void playPauseEvent(View v) {

        // Decides on the streamer's own state rather than on the button icon, and the wave
        // animation runs only while playing.
        if (streamingManager.isPlaying()) {
            streamingManager.onPause();
            ((PlayPauseView) v).Pause();
            mWaveHelper.cancel();
        } else {
            streamingManager.onPlay(currentAudio);
            ((PlayPauseView) v).Play();
            mWaveHelper.start();

        }
    }

    /**
     * Starts the track and shows its details at once, without waiting for a callback.
     */
    private void playSong(MediaMetaData selectedSong) {
        if (streamingManager != null) {
            streamingManager.onPlay((selectedSong));
            showMediaInfo(selectedSong);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (streamingManager != null) {
                // Subscribes again on every start because onStop drops the subscription; onCreate
                // has already set streamingManager before the first onStart.
                streamingManager.subscribesCallBack(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the streamer's PlaybackStateCompat state to the controls. Playing and paused show the
     * play button with the matching icon, buffering swaps it for the pgPlayPause spinner, and
     * stopped also rewinds the slider to 0. Buffering and stopped are recorded on currentAudio as
     * STATE_NONE, not as themselves.
     */
    @Override
    public void updatePlaybackState(int state) {
        Logger.e("updatePlaybackState: ", "" + state);
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                pgPlayPause.setVisibility(View.INVISIBLE);
                btn_play.setVisibility(View.VISIBLE);
                btn_play.Play();
                if (currentAudio != null) {
                    currentAudio.setPlayState(state);
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                pgPlayPause.setVisibility(View.INVISIBLE);
                btn_play.setVisibility(View.VISIBLE);
                btn_play.Pause();
                if (currentAudio != null) {
                    currentAudio.setPlayState(state);
                }
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                pgPlayPause.setVisibility(View.VISIBLE);
                btn_play.setVisibility(View.GONE);
                if (currentAudio != null) {
                    currentAudio.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                btn_play.setVisibility(View.VISIBLE);
                btn_play.Pause();
                pgPlayPause.setVisibility(View.INVISIBLE);
                audioPg.setValue(0);
                if (currentAudio != null) {
                    currentAudio.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
            case PlaybackStateCompat.STATE_NONE:
                if (currentAudio != null) {
                    currentAudio.setPlayState(state);
                }
                break;
            default:
                break;
        }

    }

    /**
     * On completion both labels show the placeholder "00.00" and the slider returns to 0; the
     * total stays cleared until showMediaInfo runs again.
     */
    @Override
    public void playSongComplete() {
        time_total_slide.setText("00.00");
        time_progress_slide.setText("00.00");
        audioPg.setValue(0);

    }

    /**
     * progress is the play position in milliseconds and moves the slider and elapsed label
     * together.
     */
    @Override
    public void currentSeekBarPosition(int progress) {
        audioPg.setValue(progress);
        setPGTime(progress);
    }


    /**
     * Each track change reported by the streamer goes through showMediaInfo, which resets the
     * slider and labels for the new track.
     */
    @Override
    public void playCurrent(int indexP, MediaMetaData currentAudio) {
        showMediaInfo(currentAudio);
    }

    @Override
    public void playNext(int indexP, MediaMetaData currentAudio) {
        showMediaInfo(currentAudio);
    }

    @Override
    public void playPrevious(int indexP, MediaMetaData currentAudio) {
        showMediaInfo(currentAudio);
    }


    private void checkAlreadyPlaying() {
        if (streamingManager.isPlaying()) {
            currentAudio = streamingManager.getCurrentAudio();
            if (currentAudio != null) {
                // The streamer's last playback state is copied so the item's stored state matches
                // it.
                currentAudio.setPlayState(streamingManager.mLastPlaybackState);
                showMediaInfo(currentAudio);
            }
        }
    }

    /**
     * mediaDuration is a string of whole seconds: "215" gives a slider max of 215000 and a total
     * label of 03:35. A non-numeric duration throws NumberFormatException from the setMax line,
     * and nothing here catches it.
     */
    private void showMediaInfo(MediaMetaData currentAudio1) {
        currentAudio = currentAudio1;
        audioPg.setValue(0);
        audioPg.setMin(0);
        audioPg.setMax((int) Integer.valueOf(currentAudio1.getMediaDuration())*1000);
        setPGTime(0);
        setMaxTime();
        loadSongDetails(currentAudio);
    }

    /**
     * Formats a millisecond position as elapsed time, so 95000 becomes 01:35, and falls back to
     * "00.00" when the streamer has no current track. It also replaces currentAudio with the
     * streamer's current track, and a non-numeric duration is caught and leaves the label
     * unchanged.
     */
    private void setPGTime(int currentPosition) {

        String time = "00.00";
        try {
            currentAudio = streamingManager.getCurrentAudio();
            if (currentAudio != null) {
                if (currentPosition != Long.parseLong(currentAudio.getMediaDuration())) {
                    time = DateUtils.formatElapsedTime(currentPosition / 1000);
                    Long totalTime = Long.parseLong(currentAudio.getMediaDuration());
                    long percent = (currentPosition / 1000 * 100) / totalTime;
                }
            }
            time_progress_slide.setText(time);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Formats the duration string as seconds, so "215" becomes 03:35; a non-numeric value is
     * caught and leaves the label as it was.
     */
    private void setMaxTime() {
        try {
            String time = DateUtils.formatElapsedTime((Long.parseLong(currentAudio.getMediaDuration())));
            time_total_slide.setText(time);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Gives the instance from getInstance the whole list, so skips move through these items, and
     * shows a player notification whose tap uses getNotificationPendingIntent.
     */
    private void configAudioStreamer() {
        streamingManager = AudioStreamingManager.getInstance(mContext);
        streamingManager.setPlayMultiple(true);
        streamingManager.setMediaList((listOfSongs));
        streamingManager.setShowPlayerNotification(true);
        streamingManager.setPendingIntentAct(getNotificationPendingIntent());
    }

    private PendingIntent getNotificationPendingIntent() {
        // A dialog can't be started, so the notification reopens the activity that shows it.
        Intent openUI = new Intent(mContext, mContext.getClass());

        // A new action on each call makes this Intent differ under Intent.filterEquals, so
        // getActivity does not match an older PendingIntent by intent alone.
        openUI.setAction(Long.toString(System.currentTimeMillis()));
        // NEW_TASK lets the launch work from a context outside an activity task, and SINGLE_TOP
        // reuses the activity when it is already on top instead of stacking another copy.
        openUI.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(mContext, 0, openUI, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * text_songName shows the item's caption, which is stored as mediaAlbum, and text_songAlb
     * shows its name; pgCenterCircle goes with the art load.
     */
    private void loadSongDetails(MediaMetaData mCurrentSong) {
        text_songName.setText(mCurrentSong.mediaAlbum);
        text_songAlb.setText(mCurrentSong.mediaName);
        ImageUtils.loadImage2(image_songAlbumArt, mCurrentSong.mediaArt,pgCenterCircle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops callbacks from touching this dialog's views while it is not visible; onStart
        // subscribes again.
        if (streamingManager != null) {
            streamingManager.unSubscribeCallBack();
        }
    }
}

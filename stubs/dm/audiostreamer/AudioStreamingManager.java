package dm.audiostreamer;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for dm.audiostreamer.AudioStreamingManager, from the AudioStreamer library (not served
 * here; a player, so a plain stand-in): it streams nothing. It goes through the playback states
 * (buffering, playing, paused, stopped) of PlaybackStateCompat, moves the position on with the
 * clock while playing, for the item's mediaDuration (seconds), moves through the media list when
 * playing multiple, and reports all of it to the subscribed CurrentSessionCallback on the main
 * thread.
 */
public class AudioStreamingManager {

    private static final long SEEK_BAR_UPDATE_MS = 1000;
    /** For an item without a readable mediaDuration. */
    private static final long DEFAULT_DURATION_MS = 30_000;

    private static AudioStreamingManager instance;

    public int mLastPlaybackState = PlaybackStateCompat.STATE_NONE;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MediaMetaData> mediaList = new ArrayList<>();
    private Context context;
    private CurrentSessionCallback callback;
    private PendingIntent pendingIntent;
    private boolean playMultiple;
    private boolean showPlayerNotification;
    private MediaMetaData currentAudio;
    private int index = -1;
    private long basePositionMs;
    private long baseTimeMs;
    private boolean seekBarUpdates;

    private final Runnable completion = this::onCompletion;
    private final Runnable seekBarUpdate = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.currentSeekBarPosition((int) getPosition());
            }
            if (seekBarUpdates && mLastPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
                handler.postDelayed(this, SEEK_BAR_UPDATE_MS);
            }
        }
    };

    private AudioStreamingManager(Context context) {
        this.context = context;
    }

    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioStreamingManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setPlayMultiple(boolean playMultiple) {
        this.playMultiple = playMultiple;
    }

    public void setMediaList(List<MediaMetaData> list) {
        mediaList.clear();
        if (list != null) {
            mediaList.addAll(list);
        }
    }

    /**
     * The flag is only stored and nothing reads it, so this stub never shows a player
     * notification, unlike AudioStreamer, whose manager shows one when the flag is set.
     */
    public void setShowPlayerNotification(boolean showPlayerNotification) {
        this.showPlayerNotification = showPlayerNotification;
    }

    /**
     * The intent is only kept and never used, since the stub has no notification for it to open.
     */
    public void setPendingIntentAct(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        this.callback = callback;
    }

    public void unSubscribeCallBack() {
        this.callback = null;
    }

    public MediaMetaData getCurrentAudio() {
        return currentAudio;
    }

    public boolean isPlaying() {
        return mLastPlaybackState == PlaybackStateCompat.STATE_PLAYING
                || mLastPlaybackState == PlaybackStateCompat.STATE_BUFFERING;
    }

    /** Resumes the current item, or starts another one from its beginning (buffering first). */
    public void onPlay(MediaMetaData media) {
        if (media == null) {
            return;
        }
        if (media.equals(currentAudio) && mLastPlaybackState == PlaybackStateCompat.STATE_PAUSED) {
            setState(PlaybackStateCompat.STATE_PLAYING);
            return;
        }
        start(media, mediaList.indexOf(media), 0);
    }

    public void onPause() {
        if (mLastPlaybackState == PlaybackStateCompat.STATE_PLAYING
                || mLastPlaybackState == PlaybackStateCompat.STATE_BUFFERING) {
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void onSkipToNext() {
        if (playMultiple && index + 1 < mediaList.size()) {
            start(mediaList.get(index + 1), index + 1, 1);
        }
    }

    public void onSkipToPrevious() {
        if (playMultiple && index > 0) {
            start(mediaList.get(index - 1), index - 1, -1);
        }
    }

    /** In milliseconds, within the current item. */
    public void onSeekTo(long position) {
        if (currentAudio == null) {
            return;
        }
        rebase(Math.max(0, Math.min(position, durationOf(currentAudio))));
        scheduleCompletion();
    }

    /** Reports the position to the subscriber every second while playing. */
    public void scheduleSeekBarUpdate() {
        seekBarUpdates = true;
        handler.removeCallbacks(seekBarUpdate);
        handler.post(seekBarUpdate);
    }

    private void start(MediaMetaData media, int newIndex, int direction) {
        currentAudio = media;
        index = newIndex;
        rebase(0);
        if (callback != null) {
            if (direction > 0) {
                callback.playNext(index, media);
            } else if (direction < 0) {
                callback.playPrevious(index, media);
            } else {
                callback.playCurrent(index, media);
            }
        }
        setState(PlaybackStateCompat.STATE_BUFFERING);
        final MediaMetaData buffering = media;
        handler.post(() -> {
            if (currentAudio == buffering && mLastPlaybackState == PlaybackStateCompat.STATE_BUFFERING) {
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        });
    }

    private void setState(int state) {
        rebase(getPosition());
        mLastPlaybackState = state;
        if (currentAudio != null) {
            currentAudio.setPlayState(state);
        }
        if (callback != null) {
            callback.updatePlaybackState(state);
        }
        scheduleCompletion();
        if (state == PlaybackStateCompat.STATE_PLAYING && seekBarUpdates) {
            handler.removeCallbacks(seekBarUpdate);
            handler.postDelayed(seekBarUpdate, SEEK_BAR_UPDATE_MS);
        }
    }

    private void onCompletion() {
        if (mLastPlaybackState != PlaybackStateCompat.STATE_PLAYING) {
            return;
        }
        if (callback != null) {
            callback.playSongComplete();
        }
        if (playMultiple && index + 1 < mediaList.size()) {
            onSkipToNext();
        } else {
            rebase(0);
            setState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    private long getPosition() {
        if (mLastPlaybackState != PlaybackStateCompat.STATE_PLAYING || currentAudio == null) {
            return basePositionMs;
        }
        return Math.min(durationOf(currentAudio), basePositionMs + SystemClock.elapsedRealtime() - baseTimeMs);
    }

    private void rebase(long positionMs) {
        basePositionMs = positionMs;
        baseTimeMs = SystemClock.elapsedRealtime();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (mLastPlaybackState == PlaybackStateCompat.STATE_PLAYING && currentAudio != null) {
            handler.postDelayed(completion, Math.max(0, durationOf(currentAudio) - getPosition()));
        }
    }

    private static long durationOf(MediaMetaData media) {
        try {
            return Long.parseLong(media.getMediaDuration().trim()) * 1000;
        } catch (Exception e) {
            return DEFAULT_DURATION_MS;
        }
    }
}

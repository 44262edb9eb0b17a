package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 2.8's SimpleExoPlayer (com.google.android.exoplayer2, not served at
 * that version here; a player, so a plain stand-in): it decodes nothing. It goes through the
 * player states (idle, buffering, ready, ended) as a real player does, moves the position on with
 * the clock while ready and playing, one window per media item, each lasting
 * STAND_IN_WINDOW_DURATION_MS, moves to the next window at the end of one, delivers PlayerMessages
 * at their positions, and calls the listeners on the thread that made the player.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** The length that the stand-in gives every media item, as it reads no media. */
    public static final long STAND_IN_WINDOW_DURATION_MS = 60_000;

    private final Handler handler;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<PlayerMessage> messages = new ArrayList<>();
    private final Runnable advance = this::advance;
    private VideoRendererEventListener videoDebugListener;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private Timeline timeline;
    private int windowIndex;
    /** Position at baseTimeMs; the position moves on from there while ready and playing. */
    private long basePositionMs;
    private long baseTimeMs;
    /** Position up to which messages have been looked at. */
    private long checkedPositionMs;
    /** Counts prepare calls, so a stale posted step of an earlier prepare does nothing. */
    private int preparation;

    SimpleExoPlayer(Context context) {
        // The context is not used, as no renderers are built.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * Buffering at once, then (posted) the timeline, tracks and the ready state. Without
     * resetPosition the window and position stay; the stand-in keeps no other state to reset.
     */
    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        final int thisPreparation = ++preparation;
        final Timeline newTimeline = new Timeline(mediaSource.getWindowCount());
        if (resetPosition) {
            windowIndex = 0;
            setPosition(0);
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (released || thisPreparation != preparation) {
                return;
            }
            timeline = newTimeline;
            if (windowIndex >= timeline.getWindowCount()) {
                windowIndex = 0;
                setPosition(0);
            }
            for (Player.EventListener listener : listeners) {
                listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
            }
            for (Player.EventListener listener : listeners) {
                listener.onLoadingChanged(true);
            }
            for (Player.EventListener listener : listeners) {
                listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
            }
            if (videoDebugListener != null) {
                // onVideoEnabled gets empty counters, and no other video callback follows, because
                // nothing is decoded.
                videoDebugListener.onVideoEnabled(new DecoderCounters());
            }
            for (Player.EventListener listener : listeners) {
                listener.onLoadingChanged(false);
            }
            setState(timeline.isEmpty() ? STATE_ENDED : STATE_READY);
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        schedule();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** C.TIME_UNSET as the position means the window's start. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // Here an index out of range throws IndexOutOfBoundsException, and any index, even a
        // negative one, passes before prepare; ExoPlayer throws IllegalSeekPositionException and
        // accepts any index of zero or more only on an empty timeline.
        if (timeline != null && (windowIndex < 0 || windowIndex >= timeline.getWindowCount())) {
            throw new IndexOutOfBoundsException("Seek to window " + windowIndex);
        }
        this.windowIndex = windowIndex;
        setPosition(positionMs == C.TIME_UNSET ? 0 : Math.max(0, Math.min(positionMs, STAND_IN_WINDOW_DURATION_MS)));
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        // From ended, a seek goes straight to ready here, while ExoPlayer passes through buffering
        // first.
        if (state == STATE_ENDED && timeline != null) {
            setState(STATE_READY);
        }
        handler.post(() -> {
            for (Player.EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
        schedule();
    }

    /** Back to idle, keeping the position; playback starts again only after a new prepare. */
    @Override
    public void stop() {
        setPosition(getCurrentPosition());
        preparation++;
        if (state != STATE_IDLE) {
            if (videoDebugListener != null) {
                videoDebugListener.onVideoDisabled(new DecoderCounters());
            }
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        stop();
        released = true;
        handler.removeCallbacks(advance);
        listeners.clear();
        messages.clear();
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public int getPreviousWindowIndex() {
        return windowIndex > 0 ? windowIndex - 1 : C.INDEX_UNSET;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        if (!isAdvancing()) {
            return basePositionMs;
        }
        return Math.min(STAND_IN_WINDOW_DURATION_MS, basePositionMs + (SystemClock.elapsedRealtime() - baseTimeMs));
    }

    /** C.TIME_UNSET until the media is prepared. */
    @Override
    public long getDuration() {
        return timeline == null || timeline.isEmpty() ? C.TIME_UNSET : STAND_IN_WINDOW_DURATION_MS;
    }

    @Override
    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return new PlayerMessage(this, target, windowIndex, handler);
    }

    void sendMessage(PlayerMessage message) {
        if (released) {
            return;
        }
        messages.add(message);
        schedule();
    }

    /** As in a real player, it is idle by the time the listeners hear of the error. */
    void reportError(ExoPlaybackException error) {
        stop();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private boolean isAdvancing() {
        return !released && playWhenReady && state == STATE_READY;
    }

    private void setPosition(long positionMs) {
        basePositionMs = positionMs;
        baseTimeMs = SystemClock.elapsedRealtime();
        checkedPositionMs = positionMs;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        setPosition(getCurrentPosition());
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        schedule();
    }

    /** Posts the next step for the next message position or the window's end, while playing. */
    private void schedule() {
        handler.removeCallbacks(advance);
        if (!isAdvancing()) {
            return;
        }
        long position = getCurrentPosition();
        long next = STAND_IN_WINDOW_DURATION_MS;
        for (PlayerMessage message : messages) {
            if (message.windowIndex == windowIndex && message.positionMs > position && message.positionMs < next) {
                next = message.positionMs;
            }
        }
        handler.postDelayed(advance, Math.max(0, next - position));
    }

    private void advance() {
        if (!isAdvancing()) {
            return;
        }
        long position = getCurrentPosition();
        Iterator<PlayerMessage> iterator = messages.iterator();
        List<PlayerMessage> due = new ArrayList<>();
        while (iterator.hasNext()) {
            PlayerMessage message = iterator.next();
            // A message with no position is delivered only by a step that runs while playing from
            // the window's start, because schedule never waits for it; ExoPlayer delivers such a
            // message as soon as it is sent.
            long at = message.positionMs == C.TIME_UNSET ? 0 : message.positionMs;
            if (message.windowIndex == windowIndex && at > checkedPositionMs - (checkedPositionMs == 0 ? 1 : 0)
                    && at <= position) {
                due.add(message);
                if (message.deleteAfterDelivery) {
                    iterator.remove();
                }
            }
        }
        checkedPositionMs = position;
        for (PlayerMessage message : due) {
            message.deliver();
        }
        if (position >= STAND_IN_WINDOW_DURATION_MS) {
            if (windowIndex + 1 < timeline.getWindowCount()) {
                windowIndex++;
                setPosition(0);
                for (Player.EventListener listener : listeners) {
                    listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                }
                for (Player.EventListener listener : listeners) {
                    listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
                }
            } else {
                setPosition(STAND_IN_WINDOW_DURATION_MS);
                setState(STATE_ENDED);
                return;
            }
        }
        schedule();
    }
}

/*
 * Only part of ExoPlayer's Player: the library's interface also has further methods, such as
 * getPlaybackState(), and further constants, such as REPEAT_MODE_ONE, REPEAT_MODE_ALL and more
 * discontinuity and timeline-change reasons.
 */
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the player interface, its states and its listener. */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Playback moved on from one period (media item) to the next. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** A seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    int TIMELINE_CHANGE_REASON_PREPARED = 0;
    int TIMELINE_CHANGE_REASON_RESET = 1;

    int REPEAT_MODE_OFF = 0;

    interface EventListener {

        void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    void seekTo(int windowIndex, long positionMs);

    void stop();

    void release();

    int getCurrentWindowIndex();

    int getPreviousWindowIndex();

    int getCurrentPeriodIndex();

    long getCurrentPosition();

    long getDuration();
}

package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  a Player that plays MediaSources and takes PlayerMessages. */
public interface ExoPlayer extends Player {

    /** The 2.x name of Player.EventListener. */
    interface EventListener extends Player.EventListener {
    }

    void prepare(MediaSource mediaSource);

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    PlayerMessage createMessage(PlayerMessage.Target target);
}

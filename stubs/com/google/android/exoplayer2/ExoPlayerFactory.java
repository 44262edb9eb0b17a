package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  makes players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        // The track selector and load control are ignored here, while ExoPlayer builds its
        // renderers and buffering from them.
        return new SimpleExoPlayer(context);
    }
}

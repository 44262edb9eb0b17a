package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  a selection of tracks from a track group. */
public interface TrackSelection {

    /**
     * Empty in this stub, unlike ExoPlayer's factory, which creates selections.
     */
    interface Factory {
    }
}

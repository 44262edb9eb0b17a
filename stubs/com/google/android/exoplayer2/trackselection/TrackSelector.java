package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  selects the tracks that the renderers play. */
public abstract class TrackSelector {
}

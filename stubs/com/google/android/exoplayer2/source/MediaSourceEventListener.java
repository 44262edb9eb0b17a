package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  listener of a MediaSource's loading events. */
public interface MediaSourceEventListener {
}

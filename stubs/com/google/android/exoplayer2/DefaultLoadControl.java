package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the default LoadControl. */
public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}

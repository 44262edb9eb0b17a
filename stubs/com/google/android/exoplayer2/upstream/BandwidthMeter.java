package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  estimates the bandwidth. */
public interface BandwidthMeter {
}

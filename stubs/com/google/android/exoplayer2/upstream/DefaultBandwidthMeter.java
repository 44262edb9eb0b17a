package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the default BandwidthMeter. */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    /**
     * Measures nothing in this stub; ExoPlayer's meter estimates the bitrate.
     */
    public DefaultBandwidthMeter() {
    }
}

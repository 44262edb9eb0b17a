package com.google.android.exoplayer2.decoder;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  decoder event counts. */
public final class DecoderCounters {

    public DecoderCounters() {
    }
}

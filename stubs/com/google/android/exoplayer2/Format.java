package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the format of a media stream. */
public final class Format {

    Format() {
    }
}

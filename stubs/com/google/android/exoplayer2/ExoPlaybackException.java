package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  an error during playback. */
public final class ExoPlaybackException extends Exception {

    /**
     * Holds only a message; ExoPlayer's exception also carries an error type and the underlying
     * cause.
     */
    ExoPlaybackException(String message) {
        super(message);
    }
}

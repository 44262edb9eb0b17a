package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here): 
 * media that a player prepares. The stand-in player reads only how many windows (media items) a
 * source holds.
 */
public interface MediaSource {

    int getWindowCount();
}

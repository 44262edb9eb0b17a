package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  makes the extractors that read media containers. */
public interface ExtractorsFactory {
}

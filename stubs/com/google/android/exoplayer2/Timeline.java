package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the structure of the prepared media, one window per media item. */
public final class Timeline {

    private final int windowCount;

    Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }
}

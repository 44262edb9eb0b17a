package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the windows of several media sources one after another. */
public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources.clone();
    }

    @Override
    public int getWindowCount() {
        int count = 0;
        for (MediaSource source : mediaSources) {
            count += source.getWindowCount();
        }
        return count;
    }
}

package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the track selections of the renderers. */
public final class TrackSelectionArray {

    public final int length;

    /**
     * Only the count is kept; ExoPlayer's array also keeps the selections for get().
     */
    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.length = trackSelections.length;
    }
}

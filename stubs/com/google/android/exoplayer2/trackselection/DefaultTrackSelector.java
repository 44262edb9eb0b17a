package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  the default TrackSelector. */
public class DefaultTrackSelector extends TrackSelector {

    /**
     * The factory is ignored in this stub; ExoPlayer keeps it.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}

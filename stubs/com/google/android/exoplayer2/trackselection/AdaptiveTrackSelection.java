package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  a track selection that adapts to the bandwidth. */
public class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        /**
         * The bandwidth meter is ignored in this stub; ExoPlayer's factory keeps it to choose the
         * track bitrate.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}

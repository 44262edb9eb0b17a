package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  one HLS stream (one window). */
public final class HlsMediaSource implements MediaSource {

    private final Uri manifestUri;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          MediaSourceEventListener eventListener) {
        // Only the URI is kept: the data source, handler and listener are ignored, so no playlist
        // loads and no event is reported.
        this.manifestUri = manifestUri;
    }

    public Uri getManifestUri() {
        return manifestUri;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }
}

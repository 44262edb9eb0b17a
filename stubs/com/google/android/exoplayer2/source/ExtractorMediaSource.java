package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2, not served at that version here):  one media file (one window) read by extractors. */
public final class ExtractorMediaSource implements MediaSource {

    /** Listener of load errors. */
    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // Only the URI is kept: the data source, extractors, handler and listener are ignored, so
        // nothing loads and no load error is ever reported.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }
}

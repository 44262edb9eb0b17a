package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for ExoPlayer 2.8's AspectRatioFrameLayout (com.google.android.exoplayer2, not served
 * at that version here): the frame of the video surface and its resize modes.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    /** Fits the video in the frame, keeping its aspect ratio. */
    public static final int RESIZE_MODE_FIT = 0;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Measures as a plain FrameLayout in this stub; ExoPlayer's layout resizes itself to the
     * video's aspect ratio.
     */
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer 2.8's SimpleExoPlayerView (com.google.android.exoplayer2, not served at
 * that version here; a renderer, so a plain stand-in): a FrameLayout that shows no video. As the
 * library does, it inflates the app's playback controls from the layout
 * exo_playback_control_view when the app has one (children written inside the view in a layout
 * stay too), and shows the controls only while setUseController(true).
 */
public class SimpleExoPlayerView extends FrameLayout {

    private View controller;
    private boolean useController = true;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layout = context.getResources().getIdentifier("exo_playback_control_view", "layout", context.getPackageName());
        if (layout != 0) {
            controller = LayoutInflater.from(context).inflate(layout, this, false);
            addView(controller);
        }
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (controller != null) {
            controller.setVisibility(useController ? VISIBLE : GONE);
        }
    }

    public boolean getUseController() {
        return useController;
    }

    public void setResizeMode(int resizeMode) {
        // Only stored in this stub; ExoPlayer also applies the mode to the video frame.
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Only stored in this stub; ExoPlayer also gives the player its surface and the controls.
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }
}

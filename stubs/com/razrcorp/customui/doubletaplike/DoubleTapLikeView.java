package com.razrcorp.customui.doubletaplike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for com.razrcorp.customui.doubletaplike.DoubleTapLikeView, from the app maker's own UI
 * library (not published): a frame around a post's media that tells a single tap from a double
 * tap (to like) and reports each to its OnTapListener.
 */
public class DoubleTapLikeView extends FrameLayout {

    public interface OnTapListener {
        void onDoubleTap(View v);

        void onTap();
    }

    private OnTapListener onTapListener;
    private final GestureDetector gestureDetector;

    public DoubleTapLikeView(Context context) {
        this(context, null);
    }

    public DoubleTapLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onDoubleTap(DoubleTapLikeView.this);
                }
                return true;
            }
        });
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    /** The frame takes the touches itself, so taps on its media reach the listener. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}

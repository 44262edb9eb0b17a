/*
 * Draws a round, translucent button with a white sign that morphs between a play triangle and a
 * two-bar pause sign. Play and Pause both go through setPlaying. It records the requested state in
 * mPlaying, then either sets mProgress straight to 0 or 1 or runs a ValueAnimator that moves it
 * there. Each animator frame invalidates the view. onDraw then rebuilds two four-corner paths,
 * placing every corner between its triangle position and its bar position according to mProgress.
 * Detaching cancels any running morph and snaps mProgress to the end value, so a reattached view
 * shows the right sign at once.
 */
package com.jaltanex.sherlynchopra.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Round play/pause button of the audio player. Play() puts it in the playing state, which shows
 * the pause sign (tapping it pauses); Pause() puts it in the paused state, which shows the play
 * sign. The sign morphs between the two shapes.
 */
public class PlayPauseView extends View {

    /**
     * Milliseconds for one morph. A reversal mid-way animates from the current mProgress over this
     * same duration, so it covers less distance in the same time.
     */
    private static final long ANIMATION_DURATION = 200;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both paths are reused and reset on every draw instead of being allocated each frame.
     */
    private final Path mLeftPath = new Path();
    private final Path mRightPath = new Path();

    // 0 shows the play sign (paused), 1 the pause sign (playing).
    private float mProgress = 0F;
    /**
     * The state asked for last. While mAnimator runs, this can differ from what is drawn, and
     * setPlaying compares against it rather than against mProgress.
     */
    private boolean mPlaying = false;
    /**
     * The running or most recent morph, or null when none was started, or when the jump branch or
     * onDetachedFromWindow dropped it.
     */
    private ValueAnimator mAnimator;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.argb(0x44, 0xFF, 0xFF, 0xFF));
        mIconPaint.setStyle(Paint.Style.FILL);
        mIconPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public void Play() {
        setPlaying(true);
    }

    public void Pause() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        // Already there, or already animating there.
        if (mPlaying == playing) {
            return;
        }
        mPlaying = playing;
        if (mAnimator != null) {
            // Cancelling first stops two animators from writing mProgress at once. The new
            // animator starts wherever the old one stopped, for example 0.4 when reversed mid-way,
            // so the sign turns back without a jump.
            mAnimator.cancel();
        }
        float target = playing ? 1F : 0F;
        // Without a size there is nothing to animate: the new sign is simply drawn when shown.
        if (getWidth() == 0 || getVisibility() != VISIBLE) {
            mAnimator = null;
            mProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        // Changes quickly at first and slows near the end value.
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and asks for a redraw; onDraw reads it as
                // p.
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
            // Without this, a morph cancelled mid-way would leave mProgress between 0 and 1, and a
            // half-formed sign would be drawn after reattaching.
            mProgress = mPlaying ? 1F : 0F;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are taken inside the padding, and the circle uses the smaller side. For example,
        // 120 x 80 px with no padding gives size 80, radius 40 and centre (60, 40).
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // Nothing is drawn when padding leaves no room, for example before layout when the width
        // is still 0.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2F;
        float cy = getPaddingTop() + height / 2F;
        canvas.drawCircle(cx, cy, size / 2F, mCirclePaint);

        // The sign sits in a square of half the button's size.
        float half = size / 4F;
        float top = cy - half;
        float bottom = cy + half;
        // With size 80, half is 20: the sign spans cy-20 to cy+20, each bar is 12 wide and the gap
        // between the bars is 8.
        float barWidth = half * 0.6F;
        float gap = half * 0.4F;
        // The triangle is nudged right so it looks centred.
        float triLeft = cx - half * 0.8F;
        float triRight = cx + half * 1.1F;
        // triMiddle splits the triangle into two pieces that share an edge at p = 0. With cx 60,
        // the triangle runs from x 44 to 82 and triMiddle is 63.
        float triMiddle = (triLeft + triRight) / 2F;
        // Every corner below is lerp(play position, pause position, p).
        float p = mProgress;

        // Left half: the triangle's left part becomes the left bar.
        mLeftPath.reset();
        // With cx 60 and size 80, this outer corner sits at x 44 for both p = 0 and p = 1 (60 - 4
        // - 12). Only the inner edge moves, from x 63 to 56.
        mLeftPath.moveTo(lerp(triLeft, cx - gap / 2F - barWidth, p), top);
        mLeftPath.lineTo(lerp(triMiddle, cx - gap / 2F, p), lerp(cy - half / 2F, top, p));
        mLeftPath.lineTo(lerp(triMiddle, cx - gap / 2F, p), lerp(cy + half / 2F, bottom, p));
        mLeftPath.lineTo(lerp(triLeft, cx - gap / 2F - barWidth, p), bottom);
        mLeftPath.close();

        // Right half: the triangle's tip becomes the right bar.
        mRightPath.reset();
        mRightPath.moveTo(lerp(triMiddle, cx + gap / 2F, p), lerp(cy - half / 2F, top, p));
        // At p = 0 these two corners meet at (triRight, cy), which makes this quad the triangle's
        // tip. As p grows they split toward top and bottom, and x moves from 82 to 76, forming the
        // right bar.
        mRightPath.lineTo(lerp(triRight, cx + gap / 2F + barWidth, p), lerp(cy, top, p));
        mRightPath.lineTo(lerp(triRight, cx + gap / 2F + barWidth, p), lerp(cy, bottom, p));
        mRightPath.lineTo(lerp(triMiddle, cx + gap / 2F, p), lerp(cy + half / 2F, bottom, p));
        mRightPath.close();

        canvas.drawPath(mLeftPath, mIconPaint);
        canvas.drawPath(mRightPath, mIconPaint);
    }

    private static float lerp(float from, float to, float fraction) {
        // Fraction 0 gives from and 1 gives to; for example, lerp(63, 56, 0.5) is 59.5.
        return from + (to - from) * fraction;
    }
}

/*
 * A horizontal seek bar that draws a track line, the filled part up to the thumb, and a round
 * thumb for an int value kept within mMin..mMax. The range setters keep mMin <= mMax and re-clamp
 * the value; setValue is dropped while mDragging is set. onTouchEvent sets mDragging on down and
 * converts each touch x to a value through moveTo. On up it clears the flag and hands the final
 * value to the listener. onDraw maps the value back to an x with the same linear rule over the
 * same trackLeft..trackRight span, so a drag and a redraw agree on where the thumb sits.
 */
package com.jaltanex.sherlynchopra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal seek bar of the audio player: a track, the played part and a round thumb. The value
 * runs from min to max (the player uses milliseconds). setValue only moves the thumb; a drag by
 * the user moves it too and, when the finger is lifted, reports the new value to the listener,
 * once. While the user drags, setValue calls (the player's progress ticks) are ignored so the
 * thumb stays under the finger.
 */
public class Slider extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTrackHeight;
    /**
     * Both sizes are fixed in the constructor as 3 dp and 7 dp converted to pixels for the
     * display's density.
     */
    private final float mThumbRadius;

    private int mMin = 0;
    private int mMax = 100;
    private int mValue = 0;
    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While it is set, setValue calls have
     * no effect.
     */
    private boolean mDragging = false;
    private OnValueChangedListener mOnValueChangedListener;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackHeight = dp(3);
        mThumbRadius = dp(7);
        mTrackPaint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        mTrackPaint.setStrokeWidth(mTrackHeight);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(mTrackHeight);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        mOnValueChangedListener = onValueChangedListener;
    }

    public void setMin(int min) {
        mMin = min;
        // Raising min above max pulls max up with it. For example, with 0..100, setMin(150) gives
        // 150..150 and a value of 150.
        if (mMax < mMin) {
            mMax = mMin;
        }
        mValue = clamp(mValue);
        invalidate();
    }

    /**
     * A max equal to min (the player sets 0 before a track is known) leaves the bar empty.
     */
    public void setMax(int max) {
        mMax = max;
        // Lowering max below min pulls min down with it; the value is then re-clamped into the new
        // range.
        if (mMin > mMax) {
            mMin = mMax;
        }
        mValue = clamp(mValue);
        invalidate();
    }

    public void setValue(int value) {
        if (mDragging) {
            return;
        }
        mValue = clamp(value);
        invalidate();
    }

    private int clamp(int value) {
        // With range 0..100, 130 becomes 100 and -5 becomes 0.
        return Math.max(mMin, Math.min(mMax, value));
    }

    private float fraction() {
        // Returns 0 for an empty range, which avoids dividing by zero. For example, min 0, max
        // 200000 and value 50000 give 0.25.
        return mMax > mMin ? (float) (mValue - mMin) / (mMax - mMin) : 0F;
    }

    private float trackLeft() {
        // The track ends are inset by the thumb radius, so a thumb at either end stays inside the
        // padding.
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the thumb's diameter plus vertical padding; width takes what the parent
        // offers.
        int desiredHeight = (int) Math.ceil(2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        // Nothing is drawn when the view is narrower than the thumb's diameter plus padding.
        if (right <= left) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
        // For example, left 20, right 320 and fraction 0.25 give a thumb x of 95.
        float thumbX = left + (right - left) * fraction();
        // The track is drawn first so the played part and the thumb cover it. The round caps reach
        // half the track height past each end.
        canvas.drawLine(left, cy, right, cy, mTrackPaint);
        canvas.drawLine(left, cy, thumbX, cy, mProgressPaint);
        canvas.drawCircle(thumbX, cy, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to seek in while there is no range.
        if (!isEnabled() || mMax <= mMin) {
            // Returning false on ACTION_DOWN means the rest of that gesture isn't delivered, so
            // mDragging can't be left set by it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                if (getParent() != null) {
                    // Keeps the parent, such as a scrolling container, from taking over the
                    // gesture while the finger moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is applied before the flag is cleared. The listener is called
                // once per gesture, on up only, with the clamped value.
                moveTo(event.getX());
                mDragging = false;
                if (mOnValueChangedListener != null) {
                    mOnValueChangedListener.onValueChanged(mValue);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag without calling the listener. mValue keeps the dragged position
                // until the next setValue.
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        // For example, left 20, right 320 and x 95 give 0.25, which maps to 50000 over 0..200000.
        // An x past either end clamps to min or max.
        float fraction = right > left ? (x - left) / (right - left) : 0F;
        fraction = Math.max(0F, Math.min(1F, fraction));
        mValue = clamp(mMin + Math.round(fraction * (mMax - mMin)));
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

/*
 * A RelativeLayout that launches heart views along paths through a replaceable path animator. Each
 * constructor builds the default PathAnimator from a Config read from the HeartLayout styleable
 * attributes. addHeart creates a HeartView and passes it, with this layout as parent, to the
 * animator's start method. clearAnimation stops every child's animation and then removes all
 * children, and setAnimator calls it before swapping, so no hearts started by the old animator
 * stay on screen.
 */
package com.jaltanex.sherlynchopra.heartflyer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaltanex.sherlynchopra.R;

public class HeartLayout extends RelativeLayout {

    private AbstractPathAnimator mAnimator;

    public HeartLayout(Context context) {
        super(context);

        init(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    /**
     * attrs is null when the one-argument constructor is used. The TypedArray is recycled as soon
     * as the Config has read it, so the array must not be kept.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyle, 0);
        mAnimator = new PathAnimator(AbstractPathAnimator.Config.fromTypedArray(attributeArray));
        attributeArray.recycle();
    }

    public AbstractPathAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(AbstractPathAnimator animator) {
        clearAnimation();
        mAnimator = animator;
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    public void addHeart(int color) {
        HeartView heart = new HeartView(getContext());
        heart.setColor(color);
        // The heart is not added to the layout here. start receives the unattached view together
        // with this layout as its parent.
        mAnimator.start(heart, this);
    }

    public void addHeart(int color, int heartResId, int fillResId) {
        HeartView heart = new HeartView(getContext());
        heart.setColorAndDrawables(color, heartResId, fillResId);
        mAnimator.start(heart, this);
    }
}

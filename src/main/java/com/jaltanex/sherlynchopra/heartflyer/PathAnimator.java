/*
 * Adds each heart view to the layout and runs one Animation on it, which moves it along a path
 * from createPath and scales, tilts and fades it. The view is removed once the animation ends.
 * mCounter is shared across hearts: it rises when an animation starts, falls when it ends, and its
 * current value goes into createPath for the next heart. Removal is posted to the main thread's
 * Handler rather than done inside the end callback.
 */
package com.jaltanex.sherlynchopra.heartflyer;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Flies each heart along its own path with a view Animation: it grows in at the start, sways
 * up with a slight tilt and fades out near the top, then is removed from the layout.
 */
public class PathAnimator extends AbstractPathAnimator {

    // Hearts in flight; createPath sends later ones higher.
    private final AtomicInteger mCounter = new AtomicInteger(0);
    /**
     * The handler is bound to the main looper, so posted removals run on the UI thread.
     */
    private final Handler mHandler;

    public PathAnimator(AbstractPathAnimator.Config config) {
        super(config);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start(final HeartView child, final HeartLayout parent) {
        // The view is added at the configured heart size. The animation's matrix then shifts it
        // away from its layout position.
        parent.addView(child, new ViewGroup.LayoutParams(mConfig.heartWidth, mConfig.heartHeight));
        // The counter is read here, before this heart's onAnimationStart raises it.
        FloatAnimation anim = new FloatAnimation(createPath(mCounter, parent, 2), randomRotation(), parent, child);
        anim.setDuration(mConfig.animDuration);
        // A linear interpolator keeps factor proportional to elapsed time, so distance along the
        // path, rotation and alpha all advance evenly.
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mCounter.incrementAndGet();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing a view while the parent is drawing it is not allowed, so it is posted.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });
                // The count drops at once, while the view itself is removed only when the posted
                // runnable runs.
                mCounter.decrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        child.startAnimation(anim);
    }

    /**
     * Moves the view (its top-left corner) along the path, growing it from a fifth to full size
     * in the first tenth of the flight while it fades out steadily over the whole flight.
     */
    static class FloatAnimation extends Animation {
        // Fractions of the flight: it overshoots to 110 % by GROW_END and settles by SETTLE_END.
        private static final float GROW_END = 1F / 15F;
        private static final float SETTLE_END = 1F / 10F;

        private final PathMeasure mPm;
        private final View mView;
        private final float mDistance;
        private final float mRotation;

        FloatAnimation(Path path, float rotation, View parent, View child) {
            mPm = new PathMeasure(path, false);
            // The path length is measured once. applyTransformation multiplies it by factor to get
            // the distance travelled.
            mDistance = mPm.getLength();
            mView = child;
            mRotation = rotation;
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float factor, Transformation transformation) {
            Matrix matrix = transformation.getMatrix();
            // POSITION_MATRIX_FLAG puts only the translation to the path point into the matrix,
            // not the tangent's angle. The heart therefore does not turn with the path; its tilt
            // comes from setRotation instead.
            mPm.getMatrix(mDistance * factor, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            // The tilt grows linearly from 0 to mRotation over the flight.
            mView.setRotation(mRotation * factor);
            float scale = 1F;
            if (factor < GROW_END) {
                // For example, at factor 0.05 the heart is 0.75 of the way to 1/15, so scale = 0.2
                // + 0.75 * 0.9 = 0.875.
                scale = scale(factor, 0F, GROW_END, 0.2F, 1.1F);
            } else if (factor < SETTLE_END) {
                // For example, at factor 0.08 the heart is 0.4 of the way from 1/15 to 1/10, so
                // scale = 1.1 - 0.4 * 0.1 = 1.06. From 1/10 onward the scale stays at 1.
                scale = scale(factor, GROW_END, SETTLE_END, 1.1F, 1F);
            }
            mView.setScaleX(scale);
            mView.setScaleY(scale);
            // Alpha falls from 1 at the start to 0 at the end, for example 0.25 at three quarters
            // of the flight.
            transformation.setAlpha(1.0F - factor);
        }

        // Linear map of value from [from, to] onto [scaleFrom, scaleTo].
        private static float scale(float value, float from, float to, float scaleFrom, float scaleTo) {
            // from must differ from to, or this divides by zero. Both callers pass distinct
            // bounds.
            return (value - from) / (to - from) * (scaleTo - scaleFrom) + scaleFrom;
        }
    }
}

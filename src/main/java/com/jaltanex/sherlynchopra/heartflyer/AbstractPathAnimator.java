/*
 * Shared logic for the floating hearts: a Config of sizes read once from the HeartLayout
 * attributes, a random tilt per heart, and a random path of two curves that subclasses move a
 * HeartView along in start(). All randomness comes from one Random, so each path differs. The
 * height of each flight grows with the number of hearts the caller counts as in flight.
 */
package com.jaltanex.sherlynchopra.heartflyer;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jaltanex.sherlynchopra.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Flies a heart up through its HeartLayout. Subclasses decide how the heart moves along the path
 * that createPath gives; the path's shape comes from the layout's attributes (Config).
 */
public abstract class AbstractPathAnimator {

    private final Random mRandom;
    protected final Config mConfig;

    public AbstractPathAnimator(Config config) {
        mConfig = config;
        mRandom = new Random();
    }

    /**
     * A small random tilt, in degrees (about ±14), so hearts in flight don't all look the same.
     */
    public float randomRotation() {
        // nextFloat gives 0 up to just under 1, so the result runs from -14.3 to just under 14.3
        // degrees; a draw of 0.5 gives 0.
        return mRandom.nextFloat() * 28.6F - 14.3F;
    }

    /**
     * Builds the flight path inside parent: it starts at (initX, bottom - initY) and runs upwards
     * in two cubic curves that sway to random x positions. The more hearts are already flying
     * (counter), the higher this one goes, so a burst of taps spreads out instead of overlapping.
     */
    public Path createPath(AtomicInteger counter, HeartLayout parent, int factor) {
        Random r = mRandom;
        // Math.max(1, …) keeps the bound of nextInt positive, because nextInt(0) throws. With
        // xRand 0, both x points sit exactly at xPointFactor.
        int x = mConfig.xPointFactor + r.nextInt(Math.max(1, mConfig.xRand));
        int x2 = mConfig.xPointFactor + r.nextInt(Math.max(1, mConfig.xRand));
        // y is measured down from the parent's top, so the path starts initY above the bottom
        // edge. The parent must already be laid out, or getHeight() is 0 and the start lies above
        // the view.
        int y = parent.getHeight() - mConfig.initY;
        // Example: 3 hearts in flight, animLength 450, factor 1 and a random 40 give 45 + 450 + 40
        // = 535 px of rise.
        int length = counter.intValue() * 15 + mConfig.animLength * factor
                + r.nextInt(Math.max(1, mConfig.animLengthRand));
        // Length of the control-point arms: a fraction of the rise, which keeps the curve smooth.
        int bend = length / Math.max(1, mConfig.bezierFactor);
        // Each curve covers half of length. With length 535 and bezierFactor 6, bend is 89
        // (integer division), and a heart starting at y 1000 passes 733 halfway and ends at 465.
        int yMiddle = y - length / 2;
        int yEnd = y - length;

        Path p = new Path();
        p.moveTo(mConfig.initX, y);
        // The control points sit straight above the start and straight below and above the middle
        // point, so the path meets the middle point vertically on both sides and the two curves
        // join smoothly.
        p.cubicTo(mConfig.initX, y - bend, x, yMiddle + bend, x, yMiddle);
        p.moveTo(x, yMiddle);
        p.cubicTo(x, yMiddle - bend, x2, yEnd + bend, x2, yEnd);
        return p;
    }

    /**
     * Adds child to parent and flies it; the child is removed again when its flight ends.
     */
    public abstract void start(HeartView child, HeartLayout parent);

    /**
     * Flight settings, in pixels and milliseconds, read from the HeartLayout attributes.
     */
    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animLengthRand;
        public int bezierFactor;
        public int xPointFactor;
        public int animLength;
        public int heartWidth;
        public int heartHeight;
        public int animDuration;

        /**
         * Values not set in XML (or a layout created from code) fall back to the defaults below,
         * sized for a heart column of about 80dp at the right edge of a live screen.
         */
        public static Config fromTypedArray(TypedArray typedArray) {
            DisplayMetrics metrics = typedArray.getResources().getDisplayMetrics();
            Config config = new Config();
            config.initX = (int) typedArray.getDimension(R.styleable.HeartLayout_initX, dp(metrics, 30));
            config.initY = (int) typedArray.getDimension(R.styleable.HeartLayout_initY, dp(metrics, 25));
            config.xRand = (int) typedArray.getDimension(R.styleable.HeartLayout_xRand, dp(metrics, 20));
            config.animLength = (int) typedArray.getDimension(R.styleable.HeartLayout_animLength, dp(metrics, 150));
            config.animLengthRand = (int) typedArray.getDimension(R.styleable.HeartLayout_animLengthRand, dp(metrics, 50));
            // bezierFactor and animDuration are read as plain integers, not dimensions, so screen
            // density does not scale them; the default flight lasts 3000 ms.
            config.bezierFactor = typedArray.getInteger(R.styleable.HeartLayout_bezierFactor, 6);
            config.xPointFactor = (int) typedArray.getDimension(R.styleable.HeartLayout_xPointFactor, dp(metrics, 30));
            config.heartWidth = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_width, dp(metrics, 32));
            config.heartHeight = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_height, dp(metrics, 28));
            config.animDuration = typedArray.getInteger(R.styleable.HeartLayout_anim_duration, 3000);
            return config;
        }

        private static float dp(DisplayMetrics metrics, float value) {
            // For example, 30 dp on a density-3 screen gives 90 px; the (int) casts above drop any
            // fraction.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
        }
    }
}

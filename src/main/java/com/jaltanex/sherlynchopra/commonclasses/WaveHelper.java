/*
 * Drives a WaveView with three property animators that play together in one AnimatorSet, built
 * once in the constructor. ObjectAnimator sets properties by name, so the view needs setters for
 * waveShiftRatio, waterLevelRatio and amplitudeRatio. start() also switches the wave on, and
 * cancel() stops the set but leaves the wave showing.
 */
package com.jaltanex.sherlynchopra.commonclasses;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the wave behind the audio player's album art: the wave keeps moving sideways, the water
 * rises to half height once, and the waves slowly swell and calm down. start() when playing,
 * cancel() when paused.
 */
public class WaveHelper {

    private WaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        initAnimation();
    }

    public void start() {
        mWaveView.setShowWave(true);
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void initAnimation() {
        List<Animator> animators = new ArrayList<>();

        // Horizontal flow of the wave, repeated for as long as it plays.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        // One full sideways shift per second, repeated forever. The linear interpolator keeps the
        // speed the same within and between cycles.
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // The water level rises from the bottom to the middle, once.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, 0.5f);
        // Ten seconds with deceleration: the water rises fast at first and eases into 0.5. There
        // is no repeat, so it stays at that level.
        waterLevelAnim.setDuration(10000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // Wave height swells and calms, back and forth.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        // Each rise or fall takes five seconds, so one swell and calm lasts ten. The low end is
        // 0.0001, never exactly zero.
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        // Two of the three animators repeat forever, so the set never ends by itself and runs
        // until cancel() is called.
        mAnimatorSet.playTogether(animators);
    }

    /**
     * Ends the animation (the wave settles in its final position); start() plays it from the
     * beginning again.
     */
    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }
}

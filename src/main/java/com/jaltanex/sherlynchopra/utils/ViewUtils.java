/*
 * Sets text and hides a view when the text is empty, and fades views in or out by animating alpha.
 */
package com.jaltanex.sherlynchopra.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

public class ViewUtils {
    /**
     * Hides the TextView itself with GONE when the text is null or empty.
     */
    public static void setText(final TextView psTextView, final CharSequence pcsSourceText) {
        setText(psTextView, psTextView, pcsSourceText, true);
    }

    public static void setText(final TextView psTextView, final CharSequence pcsSourceText, boolean hideOnEmpty) {
        setText(psTextView, psTextView, pcsSourceText, hideOnEmpty);
    }

    /**
     * The view to hide can differ from the one receiving the text. Non-empty text never sets
     * visibility back to VISIBLE, so a view hidden by an earlier empty call stays hidden.
     */
    public static void setText(final TextView textViewEvent, final View psHideIfEmpty, final CharSequence pcsSourceText, final boolean hideOnEmpty) {
        if (!TextUtils.isEmpty(pcsSourceText)) {
            textViewEvent.setText(pcsSourceText);
        } else {
            psHideIfEmpty.setVisibility(hideOnEmpty ? View.GONE : View.INVISIBLE);
        }
    }

    public static void FadeOut(View view) {

        // Only alpha changes, over 300 ms; the view keeps its visibility, so it still takes layout
        // space and touches after fading out.
        ViewPropertyAnimator animator = view.animate().alpha(0.0f);
        animator.setDuration(300);
        animator.withEndAction(new Runnable() {
            @Override
            public void run() {

            }
        });

        animator.start();
    }

    public static void FadeIn(View view) {

        // Raising alpha to 1 leaves visibility unchanged, so a GONE or INVISIBLE view stays
        // unseen.
        ViewPropertyAnimator animator = view.animate().alpha(1.0f);
        animator.setDuration(300);
        animator.withStartAction(new Runnable() {
            @Override
            public void run() {

            }
        });

        animator.start();
    }
}

package com.appeaser.imagetransitionlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for com.appeaser.imagetransitionlibrary.TransitionImageView, from the
 * ImageTransitionLibrary (not served here): the ImageView of the profile picture (the library
 * morphs it between round and square during shared-element transitions; here it is a plain
 * ImageView).
 */
public class TransitionImageView extends AppCompatImageView {

    public TransitionImageView(Context context) {
        super(context);
    }

    public TransitionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Builds the set once in the constructor. Bounds, transform and image-matrix changes all run at
 * the same time rather than one after another, so each shared view moves, scales and redraws its
 * image in step.
 */
package com.jaltanex.sherlynchopra.utils;

import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared-element transition between the login and signup pages: the shared title and input rows
 * move and resize into place together. It is a framework TransitionSet because the same
 * fragments use the framework Fade, and a fragment transaction can't mix framework and androidx
 * transitions.
 */
public class DetailTransitions extends TransitionSet {

    public DetailTransitions() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeImageTransform());
    }
}

/*
 * Nests a single Callback type whose onTaskCompleted takes no arguments and returns nothing.
 */
package com.jaltanex.sherlynchopra.interfaces;

public interface CallBackInterface {
    interface Callback {
        void onTaskCompleted();
    }
}

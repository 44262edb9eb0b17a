/*
 * Single onBackPressed callback, taking no arguments and returning nothing.
 */
package com.jaltanex.sherlynchopra.interfaces;

public interface OnBackPressListener {
    void onBackPressed();
}

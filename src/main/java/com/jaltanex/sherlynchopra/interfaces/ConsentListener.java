/*
 * Single callback, onConsentProvided, taking no arguments and returning nothing.
 */
package com.jaltanex.sherlynchopra.interfaces;

public interface ConsentListener {
    void onConsentProvided();
}

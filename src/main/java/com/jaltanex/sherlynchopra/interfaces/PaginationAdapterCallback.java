/*
 * Single callback, retryPageLoad, taking no arguments and returning nothing.
 */
package com.jaltanex.sherlynchopra.interfaces;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}

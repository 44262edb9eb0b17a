/*
 * Single callback, onLoadMoreEntries, taking no arguments and returning nothing.
 */
package com.jaltanex.sherlynchopra.interfaces;

public interface LoadMoreListener {
    void onLoadMoreEntries();
}

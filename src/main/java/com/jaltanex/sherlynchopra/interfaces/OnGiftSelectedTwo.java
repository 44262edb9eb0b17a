/*
 * Same shape as OnGiftSelected, but it hands over a GoLiveGiftsItem instead.
 */
package com.jaltanex.sherlynchopra.interfaces;

import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;

public interface OnGiftSelectedTwo {
    void onGiftSelected (GoLiveGiftsItem giftsPackItem);
}

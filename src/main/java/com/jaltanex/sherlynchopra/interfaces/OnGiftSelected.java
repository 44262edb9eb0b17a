/*
 * Callback that hands over the chosen GiftsPackItem, returning nothing.
 */
package com.jaltanex.sherlynchopra.interfaces;

import com.jaltanex.sherlynchopra.models.gifts.GiftsPackItem;

public interface OnGiftSelected {
    void onGiftSelected (GiftsPackItem giftsPackItem);
}

/*
 * Pairs an int id with a GiftsPackItem; the constructor sets both public fields.
 */
package com.jaltanex.sherlynchopra.models;

import com.jaltanex.sherlynchopra.models.gifts.GiftsPackItem;

public class GridItems {
    public int id;
    public GiftsPackItem item;

    public GridItems(int id, GiftsPackItem item) {
        this.id = id;
        this.item = item;
    }
}

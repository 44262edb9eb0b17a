/*
 * Pairs an int id with a GoLiveGiftsItem from the sqlite models; the constructor sets both public
 * fields.
 */
package com.jaltanex.sherlynchopra.models;

import com.jaltanex.sherlynchopra.models.sqlite.GoLiveGiftsItem;

public class GridItemsCopy {
    public int id;
    public GoLiveGiftsItem item;

    public GridItemsCopy(int id, GoLiveGiftsItem item) {
        this.id = id;
        this.item = item;
    }

}

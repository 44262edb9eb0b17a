/*
 * Holds one stickers_purchase_id text value, the only column that StickersDao reads and writes.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

public class Stickers {

    private String stickers_purchase_id;


    public Stickers(String stickers_purchase_id) {
        this.stickers_purchase_id = stickers_purchase_id;
    }

    public Stickers() {
    }


    public String getStickers_purchase_id() {
        return stickers_purchase_id;
    }

    public void setStickers_purchase_id(String stickers_purchase_id) {
        this.stickers_purchase_id = stickers_purchase_id;
    }

}

/*
 * Holds one row of the GO_LIVE_GIFTS_ITEM table as four nullable fields in the same order as the
 * table's columns; GoLiveGiftsItemDao reads it through the getters and fills it through the
 * four-argument constructor or the setters.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

/**
 * Entity mapped to table "GO_LIVE_GIFTS_ITEM".
 */
public class GoLiveGiftsItem {

    public String _id;
    public Integer coins;
    public String thumb;
    public String type;

    public GoLiveGiftsItem() {
    }

    /**
     * Argument order matches column order, since readEntity passes cursor values positionally.
     */
    public GoLiveGiftsItem(String _id, Integer coins, String thumb, String type) {
        this._id = _id;
        this.coins = coins;
        this.thumb = thumb;
        this.type = type;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}

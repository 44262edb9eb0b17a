/*
 * Holds one coin-package purchase record in public string fields and carries it between Android
 * components as a Parcelable. The 15-argument constructor and the setters fill the fields that
 * CoinPkgPurchaseHistoryDataDao maps to its 15 database columns. writeToParcel and the Parcel
 * constructor move all sixteen fields, platform included. Prices, coin counts, XP and wallet
 * balances are kept as text, so any arithmetic must parse them first.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are public and also have getters and setters; the DAO goes through the accessors, and
 * both paths read and write the same state.
 */
public class CoinPkgPurchaseHistoryData implements Parcelable {

    /**
     * A null field means the value is absent, and it stays null through both the DAO and the
     * parcel.
     */
    public String transaction_price;
    public String updated_at;
    public String package_coins;
    public String _id;
    public String order_status;
    public String name;
    public String xp;
    public String vendor;
    public String vendor_order_id;
    public String currency_code;
    public String artist_first_name;
    public String artist_last_name;
    public String artist_photo;
    /**
     * Both balances are stored as given; nothing in this class relates them to each other or to
     * package_coins.
     */
    public String previous_wallet_balance;
    public String current_wallet_balance;


    /**
     * Carried only through the parcel: the 15-argument constructor does not take it and the DAO
     * has no column for it, so an entity built from a database row has platform null until it is
     * set directly.
     */
    public String platform;

    /**
     * Leaves every field null, for callers that fill the fields afterwards through setters or
     * direct assignment.
     */
    public CoinPkgPurchaseHistoryData() {

    }


    public String getTransaction_price() {
        return transaction_price;
    }

    public void setTransaction_price(String transaction_price) {
        this.transaction_price = transaction_price;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPackage_coins() {
        return package_coins;
    }

    public void setPackage_coins(String package_coins) {
        this.package_coins = package_coins;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXp() {
        return xp;
    }

    public void setXp(String xp) {
        this.xp = xp;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendor_order_id() {
        return vendor_order_id;
    }

    public void setVendor_order_id(String vendor_order_id) {
        this.vendor_order_id = vendor_order_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getArtist_first_name() {
        return artist_first_name;
    }

    public void setArtist_first_name(String artist_first_name) {
        this.artist_first_name = artist_first_name;
    }

    public String getArtist_last_name() {
        return artist_last_name;
    }

    public void setArtist_last_name(String artist_last_name) {
        this.artist_last_name = artist_last_name;
    }

    public String getArtist_photo() {
        return artist_photo;
    }

    public void setArtist_photo(String artist_photo) {
        this.artist_photo = artist_photo;
    }

    public String getPrevious_wallet_balance() {
        return previous_wallet_balance;
    }

    public void setPrevious_wallet_balance(String previous_wallet_balance) {
        this.previous_wallet_balance = previous_wallet_balance;
    }

    public String getCurrent_wallet_balance() {
        return current_wallet_balance;
    }

    public void setCurrent_wallet_balance(String current_wallet_balance) {
        this.current_wallet_balance = current_wallet_balance;
    }

    /**
     * Parameter order matches DAO columns 0 to 14, which readEntity(cursor, offset) relies on when
     * it passes cursor values by position; platform is left null.
     */
    public CoinPkgPurchaseHistoryData(String transaction_price, String updated_at,
                                      String package_coins, String _id, String order_status, String name,
                                      String xp, String vendor,String vendor_order_id,String currency_code, String artist_first_name,
                                      String artist_last_name, String artist_photo, String previous_wallet_balance, String current_wallet_balance) {
        this.transaction_price = transaction_price;
        this.updated_at = updated_at;
        this.package_coins = package_coins;
        this._id = _id;
        this.order_status = order_status;
        this.name = name;
        this.xp = xp;
        this.vendor = vendor;
        this.vendor_order_id = vendor_order_id;
        this.currency_code = currency_code;
        this.artist_first_name = artist_first_name;
        this.artist_last_name = artist_last_name;
        this.artist_photo = artist_photo;
        this.previous_wallet_balance = previous_wallet_balance;
        this.current_wallet_balance = current_wallet_balance;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these sixteen fields back one for one in this fixed order.
        // Adding, removing or reordering a write without the matching read shifts every later
        // field. Null strings round-trip as null.
        dest.writeString(this.transaction_price);
        dest.writeString(this.updated_at);
        dest.writeString(this.package_coins);
        dest.writeString(this._id);
        dest.writeString(this.order_status);
        dest.writeString(this.name);
        dest.writeString(this.xp);
        dest.writeString(this.vendor);
        dest.writeString(this.vendor_order_id);
        dest.writeString(this.currency_code);
        dest.writeString(this.artist_first_name);
        dest.writeString(this.artist_last_name);
        dest.writeString(this.artist_photo);
        dest.writeString(this.previous_wallet_balance);
        dest.writeString(this.current_wallet_balance);
        dest.writeString(this.platform);
    }

    /**
     * Reached through CREATOR.createFromParcel, and must read in exactly the order writeToParcel
     * wrote.
     */
    protected CoinPkgPurchaseHistoryData(Parcel in) {
        this.transaction_price = in.readString();
        this.updated_at = in.readString();
        this.package_coins = in.readString();
        this._id = in.readString();
        this.order_status = in.readString();
        this.name = in.readString();
        this.xp = in.readString();
        this.vendor = in.readString();
        this.vendor_order_id = in.readString();
        this.currency_code = in.readString();
        this.artist_first_name = in.readString();
        this.artist_last_name = in.readString();
        this.artist_photo = in.readString();
        this.previous_wallet_balance = in.readString();
        this.current_wallet_balance = in.readString();
        this.platform = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a parcel;
     * newArray supplies typed arrays for parcelled arrays of this class.
     */
    public static final Creator<CoinPkgPurchaseHistoryData> CREATOR = new Creator<CoinPkgPurchaseHistoryData>() {
        @Override
        public CoinPkgPurchaseHistoryData createFromParcel(Parcel source) {
            return new CoinPkgPurchaseHistoryData(source);
        }

        @Override
        public CoinPkgPurchaseHistoryData[] newArray(int size) {
            return new CoinPkgPurchaseHistoryData[size];
        }
    };
}

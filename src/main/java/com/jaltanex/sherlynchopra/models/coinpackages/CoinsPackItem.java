/*
 * Describes one coin pack or purchase record, with price and count ints, many strings, string
 * arrays for artists and platforms, a nullable Double transaction_price and nested CoinsPackImage
 * and ArtistReward objects. The Parcel constructor and writeToParcel share one fixed field order
 * that differs from the declaration order (for example created_at follows name and xp follows
 * slug), so any added field must go into both methods at the same position.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanex.sherlynchopra.models.ArtistReward;

public class CoinsPackItem implements Parcelable {

    public String[] artists;
    public String created_at;
    public String updated_at;
    /**
     * Boxed so it can be null; the parcel code writes a presence byte before it.
     */
    public Double transaction_price;
    public int price;
    public int coins;
    public int xp;
    public int package_coins;
    public String _id;
    public String order_status;
    public String name;
    public String slug;
    public String[] platforms;
    public String available_coins;
    public String vendor;
    public String vendor_order_id;
    public String sku;
    public String currency_code;
    public CoinsPackImage photo;
    public ArtistReward artist;
    public String coins_before_purchase;
    public String coins_after_purchase;
    public String platform;
    public boolean offer;

    /**
     * Leaves every field at its Java default, including a null transaction_price, for code that
     * sets fields one by one.
     */
    public CoinsPackItem() {
    }

    protected CoinsPackItem(Parcel in) {
        artists = in.createStringArray();
        updated_at = in.readString();
        // A zero marker means the writer had no price and wrote no double, so none is read; for
        // 49.5 the stream holds byte 1 then the double 49.5.
        if (in.readByte() == 0) {
            transaction_price = null;
        } else {
            transaction_price = in.readDouble();
        }
        price = in.readInt();
        coins = in.readInt();
        package_coins = in.readInt();
        _id = in.readString();
        order_status = in.readString();
        name = in.readString();
        created_at = in.readString();
        slug = in.readString();
        xp = in.readInt();
        platforms = in.createStringArray();
        sku = in.readString();
        vendor = in.readString();
        vendor_order_id = in.readString();
        available_coins = in.readString();
        currency_code = in.readString();
        photo = in.readParcelable(CoinsPackImage.class.getClassLoader());
        // Nested objects are written as class name plus contents, so each read needs a class
        // loader that knows the recorded class.
        artist = in.readParcelable(ArtistReward.class.getClassLoader());
        coins_before_purchase = in.readString();
        coins_after_purchase = in.readString();
        platform = in.readString();
        offer = in.readByte() != 0;
    }

    public static final Creator<CoinsPackItem> CREATOR = new Creator<CoinsPackItem>() {
        @Override
        public CoinsPackItem createFromParcel(Parcel in) {
            return new CoinsPackItem(in);
        }

        @Override
        public CoinsPackItem[] newArray(int size) {
            return new CoinsPackItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(artists);
        dest.writeString(updated_at);
        // A Parcel cannot hold a null double, so the byte flag records presence and the reader
        // branches on it.
        if (transaction_price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(transaction_price);
        }
        dest.writeInt(price);
        dest.writeInt(coins);
        dest.writeInt(package_coins);
        dest.writeString(_id);
        dest.writeString(order_status);
        dest.writeString(name);
        dest.writeString(created_at);
        dest.writeString(slug);
        dest.writeInt(xp);
        dest.writeStringArray(platforms);
        dest.writeString(sku);
        dest.writeString(vendor);
        dest.writeString(vendor_order_id);
        dest.writeString(available_coins);
        dest.writeString(currency_code);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(artist, flags);
        dest.writeString(coins_before_purchase);
        dest.writeString(coins_after_purchase);
        dest.writeString(platform);
        dest.writeByte((byte) (offer ? 1 : 0));
    }
}

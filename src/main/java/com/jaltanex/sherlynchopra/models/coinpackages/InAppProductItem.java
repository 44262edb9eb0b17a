/*
 * Holds product text fields such as id, type, price, currency, title and description, plus an int
 * coin count and a package id, and copies them through an Android Parcel in declaration order.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class InAppProductItem implements Parcelable {

    public String productId;
    public String type;
    public String price;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    public String price_amount_micros;
    public String price_currency_code;
    public String description;
    public String title;
    public int coins;
    public String packageId;

    /**
     * Public so callers can create an empty item, with all strings null and coins 0, and fill it
     * in.
     */
    public InAppProductItem() {
    }

    protected InAppProductItem(Parcel in) {
        productId = in.readString();
        type = in.readString();
        price = in.readString();
        price_amount_micros = in.readString();
        price_currency_code = in.readString();
        description = in.readString();
        title = in.readString();
        // The single int sits between title and packageId; reading it elsewhere would shift
        // packageId onto the wrong bytes.
        coins = in.readInt();
        packageId = in.readString();
    }

    public static final Creator<InAppProductItem> CREATOR = new Creator<InAppProductItem>() {
        @Override
        public InAppProductItem createFromParcel(Parcel in) {
            return new InAppProductItem(in);
        }

        @Override
        public InAppProductItem[] newArray(int size) {
            return new InAppProductItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(type);
        dest.writeString(price);
        dest.writeString(price_amount_micros);
        dest.writeString(price_currency_code);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeInt(coins);
        dest.writeString(packageId);
    }
}

/*
 * Holds eleven String fields, including package, customer and artist ids, a sku, coin, xp and
 * price values, an order status and two timestamps, and copies them through an Android Parcel in
 * declaration order.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class TempCoinPkgData implements Parcelable {
    public String package_id;
    public String customer_id;
    public String artist_id;
    public String package_sku;
    /**
     * Coins, xp and price are kept as strings, not numbers, so a value like "100" round-trips as
     * text and any arithmetic needs parsing first.
     */
    public String package_coins;
    public String package_xp;
    public String package_price;
    public String order_status;
    public String updated_at;
    public String created_at;
    public String _id;

    /**
     * The constructor is protected with no public alternative, so other packages obtain instances
     * through CREATOR. Because all eleven values are strings, a misordered read would not fail; it
     * would quietly swap field contents.
     */
    protected TempCoinPkgData(Parcel in) {
        package_id = in.readString();
        customer_id = in.readString();
        artist_id = in.readString();
        package_sku = in.readString();
        package_coins = in.readString();
        package_xp = in.readString();
        package_price = in.readString();
        order_status = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        _id = in.readString();
    }

    public static final Creator<TempCoinPkgData> CREATOR = new Creator<TempCoinPkgData>() {
        @Override
        public TempCoinPkgData createFromParcel(Parcel in) {
            return new TempCoinPkgData(in);
        }

        @Override
        public TempCoinPkgData[] newArray(int size) {
            return new TempCoinPkgData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(package_id);
        dest.writeString(customer_id);
        dest.writeString(artist_id);
        dest.writeString(package_sku);
        dest.writeString(package_coins);
        dest.writeString(package_xp);
        dest.writeString(package_price);
        dest.writeString(order_status);
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeString(_id);
    }
}

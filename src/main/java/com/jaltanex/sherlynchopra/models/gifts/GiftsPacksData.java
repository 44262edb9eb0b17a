/*
 * Holds the payload of a gift-pack response and moves it through a Parcel. The payload has
 * pagination, the list of GiftsPackItem entries, coin balances and a price as strings, and an int
 * array of quantities. Reads in the constructor mirror the writes in writeToParcel one for one,
 * starting with the nested pagination object.
 */
package com.jaltanex.sherlynchopra.models.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanex.sherlynchopra.models.PurchaseSendGift;

import java.util.ArrayList;

public class GiftsPacksData implements Parcelable {
    public GiftsPaginateData paginate_data;
    public ArrayList<GiftsPackItem> list;
    public String available_coins,coins_before_purchase,coins_after_purchase,stickers_price;
    public int[] quantities;
    public PurchaseSendGift purchase;

    protected GiftsPacksData(Parcel in) {
        // Pagination comes first in the stream and is read through the GiftsPaginateData class
        // loader, because writeParcelable records the class name.
        paginate_data = in.readParcelable(GiftsPaginateData.class.getClassLoader());
        // Typed lists store no class name per element. The CREATOR passed here must match the
        // element type written by writeTypedList, and a null list comes back as null.
        list = in.createTypedArrayList(GiftsPackItem.CREATOR);
        available_coins = in.readString();
        coins_before_purchase = in.readString();
        coins_after_purchase = in.readString();
        stickers_price = in.readString();
        // A null quantities array round-trips as null, because writeIntArray records length -1 for
        // it.
        quantities = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paginate_data, flags);
        dest.writeTypedList(list);
        dest.writeString(available_coins);
        dest.writeString(coins_before_purchase);
        dest.writeString(coins_after_purchase);
        dest.writeString(stickers_price);
        dest.writeIntArray(quantities);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftsPacksData> CREATOR = new Creator<GiftsPacksData>() {
        @Override
        public GiftsPacksData createFromParcel(Parcel in) {
            return new GiftsPacksData(in);
        }

        @Override
        public GiftsPacksData[] newArray(int size) {
            return new GiftsPacksData[size];
        }
    };
}

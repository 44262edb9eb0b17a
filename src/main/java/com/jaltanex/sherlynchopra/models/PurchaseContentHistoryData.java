/*
 * Holds one page of purchase-history entries together with its paging info. Both travel across a
 * Parcel in a fixed order, with the typed list first and paginate_data second.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PurchaseContentHistoryData implements Parcelable {
    public ArrayList<PurchaseContentHistoryItem> list;
    public PaginateData paginate_data;
    protected PurchaseContentHistoryData(Parcel in) {
        // createTypedArrayList pairs with writeTypedList below and rebuilds each entry through
        // PurchaseContentHistoryItem.CREATOR. A list that was written as null reads back as null,
        // not as an empty list.
        list = in.createTypedArrayList(PurchaseContentHistoryItem.CREATOR);
        paginate_data = in.readParcelable(PaginateData.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeParcelable(paginate_data, flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<PurchaseContentHistoryData> CREATOR = new Creator<PurchaseContentHistoryData>() {
        @Override
        public PurchaseContentHistoryData createFromParcel(Parcel in) {
            return new PurchaseContentHistoryData(in);
        }
        @Override
        public PurchaseContentHistoryData[] newArray(int size) {
            return new PurchaseContentHistoryData[size];
        }
    };
}

/*
 * Pairs a CoinsPackPaginateData with an array of CoinsPackItem and passes both through an Android
 * Parcel, paging data first.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsPacksData implements Parcelable {
    public CoinsPackPaginateData paginate_data;
    public CoinsPackItem[] list;

    protected CoinsPacksData(Parcel in) {
        paginate_data = in.readParcelable(CoinsPackPaginateData.class.getClassLoader());
        // Reads the length, then builds each entry with CoinsPackItem.CREATOR; a null array
        // written by writeTypedArray reads back as null.
        list = in.createTypedArray(CoinsPackItem.CREATOR);
    }

    public static final Creator<CoinsPacksData> CREATOR = new Creator<CoinsPacksData>() {
        @Override
        public CoinsPacksData createFromParcel(Parcel in) {
            return new CoinsPacksData(in);
        }

        @Override
        public CoinsPacksData[] newArray(int size) {
            return new CoinsPacksData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paginate_data, flags);
        // The flags argument is handed on to each item's writeToParcel.
        dest.writeTypedArray(list, flags);
    }
}

/*
 * Groups a page of BucketInnerContent items with ArtistInfo, PaginateData and a nested
 * BucketContents so they can pass through a Parcel together.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BucketData implements Parcelable {
    public BucketContents contents;
    public ArrayList<BucketInnerContent> list;
    public ArtistInfo artist;
    public PaginateData paginate_data;

    /**
     * The Parcel order is list, artist, paginate_data, contents, which differs from the order the
     * fields are declared in. writeToParcel follows the same sequence, and the two must stay in
     * step or later fields are read from the wrong bytes.
     */
    protected BucketData(Parcel in) {
        list = in.createTypedArrayList(BucketInnerContent.CREATOR);
        artist = in.readParcelable(ArtistInfo.class.getClassLoader());
        paginate_data = in.readParcelable(PaginateData.class.getClassLoader());
        contents = in.readParcelable(BucketContents.class.getClassLoader());
    }

    public static final Creator<BucketData> CREATOR = new Creator<BucketData>() {
        @Override
        public BucketData createFromParcel(Parcel in) {
            return new BucketData(in);
        }

        @Override
        public BucketData[] newArray(int size) {
            return new BucketData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(list);
        parcel.writeParcelable(artist, i);
        parcel.writeParcelable(paginate_data, i);
        parcel.writeParcelable(contents, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

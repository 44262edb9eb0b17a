/*
 * Has the same shape as BucketData except that list holds BucketDetails rather than
 * BucketInnerContent, so it is rebuilt with BucketDetails.CREATOR; the Parcel carries list,
 * artist, paginate_data, then contents.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BucketData2 implements Parcelable {
    public BucketContents contents;
    public ArrayList<BucketDetails> list;
    public ArtistInfo artist;
    public PaginateData paginate_data;

    /**
     * The list must be read with the CREATOR of the element type that writeTypedList wrote, here
     * BucketDetails; a different creator would misparse every field that follows.
     */
    protected BucketData2(Parcel in) {
        list = in.createTypedArrayList(BucketDetails.CREATOR);
        artist = in.readParcelable(ArtistInfo.class.getClassLoader());
        paginate_data = in.readParcelable(PaginateData.class.getClassLoader());
        contents = in.readParcelable(BucketContents.class.getClassLoader());
    }

    public static final Creator<BucketData2> CREATOR = new Creator<BucketData2>() {
        @Override
        public BucketData2 createFromParcel(Parcel in) {
            return new BucketData2(in);
        }

        @Override
        public BucketData2[] newArray(int size) {
            return new BucketData2[size];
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

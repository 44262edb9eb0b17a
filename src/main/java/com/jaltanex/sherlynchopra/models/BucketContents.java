/*
 * Wraps one page of BucketInnerContent items with its PaginateData and moves both through a
 * Parcel. The list goes first via writeTypedList, then the paging object, and the constructor
 * reads them back in that same order using the element CREATOR.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BucketContents implements Parcelable {
    public ArrayList<BucketInnerContent> list;
    public PaginateData paginate_data;

    protected BucketContents(Parcel in) {
        list = in.createTypedArrayList(BucketInnerContent.CREATOR);
        paginate_data = in.readParcelable(PaginateData.class.getClassLoader());
    }

    public static final Creator<BucketContents> CREATOR = new Creator<BucketContents>() {
        @Override
        public BucketContents createFromParcel(Parcel in) {
            return new BucketContents(in);
        }

        @Override
        public BucketContents[] newArray(int size) {
            return new BucketContents[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null list is written as a length of -1 and read back as null.
        parcel.writeTypedList(list);
        parcel.writeParcelable(paginate_data, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

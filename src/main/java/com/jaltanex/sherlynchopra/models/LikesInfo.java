/*
 * Wraps a single LikesData as customer so it can be nested inside a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LikesInfo implements Parcelable {
    public LikesData customer;

    public LikesInfo(Parcel pc) {
        // The LikesData class loader lets the Parcel find the nested type by name; a null customer
        // written by writeParcelable reads back as null.
        customer = pc.readParcelable(LikesData.class.getClassLoader());
    }

    public static final Creator<LikesInfo> CREATOR = new Creator<LikesInfo>() {
        @Override
        public LikesInfo createFromParcel(Parcel in) {
            return new LikesInfo(in);
        }

        @Override
        public LikesInfo[] newArray(int size) {
            return new LikesInfo[size];
        }
    };

    public LikesInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customer, flags);
    }
}

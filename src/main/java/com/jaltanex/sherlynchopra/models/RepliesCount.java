/*
 * Holds a single reply count. It can travel either as a Parcelable, written as one int in a
 * Parcel, or through Java serialization.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RepliesCount implements Parcelable, Serializable {
    public int replies;
    protected RepliesCount(Parcel in) {
        replies = in.readInt();
    }
    /**
     * Lets code create an instance without a Parcel, with replies starting at 0 as the int
     * default.
     */
    public RepliesCount() {
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(replies);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<RepliesCount> CREATOR = new Creator<RepliesCount>() {
        @Override
        public RepliesCount createFromParcel(Parcel in) {
            return new RepliesCount(in);
        }
        @Override
        public RepliesCount[] newArray(int size) {
            return new RepliesCount[size];
        }
    };
}

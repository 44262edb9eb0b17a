/*
 * Holds five image strings for one picture at different sizes, cover, thumb, medium, xsmall and
 * small, and copies them through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public String cover;
    public String thumb;
    public String medium;
    public String xsmall;
    public String small;

    /**
     * Empty constructor for building a Photo in code; all five strings start as null.
     */
    public Photo() {

    }

    protected Photo(Parcel in) {
        cover = in.readString();
        thumb = in.readString();
        medium = in.readString();
        // xsmall sits between medium and small in both methods; the order is positional, not by
        // size.
        xsmall = in.readString();
        small = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(thumb);
        dest.writeString(medium);
        dest.writeString(xsmall);
        dest.writeString(small);
    }
}

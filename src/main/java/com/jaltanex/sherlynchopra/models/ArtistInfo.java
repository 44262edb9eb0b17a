/*
 * Carries four nullable strings between components through a Parcel, written and read in one fixed
 * order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The artist block of bucket data and ledger entries: id, name and email. The read order in the
 * Parcel constructor must match writeToParcel.
 */
public class ArtistInfo implements Parcelable {
    public String _id;
    public String first_name;
    public String last_name;
    public String email;

    public ArtistInfo() {
    }

    protected ArtistInfo(Parcel in) {
        // readString gives back null for a null that writeString stored, so absent fields stay
        // null after the round trip.
        _id = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        email = in.readString();
    }

    public static final Creator<ArtistInfo> CREATOR = new Creator<ArtistInfo>() {
        @Override
        public ArtistInfo createFromParcel(Parcel in) {
            return new ArtistInfo(in);
        }

        @Override
        public ArtistInfo[] newArray(int size) {
            return new ArtistInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is _id, first_name, last_name, email. A new field must go in at the same
        // position on both sides.
        dest.writeString(_id);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(email);
    }
}

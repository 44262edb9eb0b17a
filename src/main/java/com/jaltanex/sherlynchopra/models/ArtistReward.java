/*
 * Holds a reward entry's name parts, id and a Photo, and writes them to a Parcel in the order
 * first_name, last_name, _id, cover. The constructor must read them in that same order; cover is
 * restored through Photo's class loader and comes back null if it was written as null.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtistReward implements Parcelable {
    public String first_name;
    public String last_name;
    public String _id;
    public Photo cover;

    protected ArtistReward(Parcel in) {
        first_name = in.readString();
        last_name = in.readString();
        _id = in.readString();
        cover = in.readParcelable(Photo.class.getClassLoader());
    }

    public static final Creator<ArtistReward> CREATOR = new Creator<ArtistReward>() {
        @Override
        public ArtistReward createFromParcel(Parcel in) {
            return new ArtistReward(in);
        }

        @Override
        public ArtistReward[] newArray(int size) {
            return new ArtistReward[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(first_name);
        parcel.writeString(last_name);
        parcel.writeString(_id);
        parcel.writeParcelable(cover, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}

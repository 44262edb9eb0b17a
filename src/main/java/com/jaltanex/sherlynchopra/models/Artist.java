/*
 * This Parcelable has no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an Artist always arrives as an empty instance. A new field must be written in
 * writeToParcel and read in the same order in the Parcel constructor.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The artist object of the artist config and of a live event, passed along inside them as a
 * Parcelable. Nothing in the app reads its members, so it declares none and parcels nothing.
 */
public class Artist implements Parcelable {

    public Artist() {
    }

    protected Artist(Parcel in) {
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

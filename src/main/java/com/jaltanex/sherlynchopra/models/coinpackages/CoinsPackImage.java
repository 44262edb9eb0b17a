/*
 * Wraps a single thumb string and copies it into and out of an Android Parcel, where it is the
 * only value written.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsPackImage implements Parcelable {
    public String thumb;

    protected CoinsPackImage(Parcel in) {
        // A null thumb written by writeToParcel reads back as null.
        thumb = in.readString();
    }

    public static final Creator<CoinsPackImage> CREATOR = new Creator<CoinsPackImage>() {
        @Override
        public CoinsPackImage createFromParcel(Parcel in) {
            return new CoinsPackImage(in);
        }

        @Override
        public CoinsPackImage[] newArray(int size) {
            return new CoinsPackImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
    }
}

/*
 * Wraps a single thumb string and carries it through a Parcel as one string entry. A null thumb is
 * written as a null string and reads back as null.
 */
package com.jaltanex.sherlynchopra.models.gifts;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftsPackImage implements Parcelable {
    public String thumb;

    protected GiftsPackImage(Parcel in) {
        thumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftsPackImage> CREATOR = new Creator<GiftsPackImage>() {
        @Override
        public GiftsPackImage createFromParcel(Parcel in) {
            return new GiftsPackImage(in);
        }

        @Override
        public GiftsPackImage[] newArray(int size) {
            return new GiftsPackImage[size];
        }
    };
}

/*
 * Holds one gift-pack response: a status code, a message, an error flag and a nested
 * GiftsPacksData, and lets it cross an Android Parcel. writeToParcel and the Parcel constructor
 * walk the four fields in the same order. Parcel.readParcelable rebuilds it through CREATOR.
 */
package com.jaltanex.sherlynchopra.models.gifts;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftsAllPackages implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    public GiftsPacksData data;

    protected GiftsAllPackages(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // Parcel has no boolean slot here, so the flag travels as one byte written as 1 or 0. Any
        // nonzero byte reads back as true.
        error = in.readByte() != 0;
        data = in.readParcelable(GiftsPacksData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_code);
        dest.writeString(message);
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftsAllPackages> CREATOR = new Creator<GiftsAllPackages>() {
        @Override
        public GiftsAllPackages createFromParcel(Parcel in) {
            return new GiftsAllPackages(in);
        }

        @Override
        public GiftsAllPackages[] newArray(int size) {
            return new GiftsAllPackages[size];
        }
    };
}

/*
 * Wraps one Artist so it can be nested inside Live's Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfo implements Parcelable {

    public Artist artist;

    protected LiveInfo(Parcel in) {
        // Delegates to Artist's own Parcelable code through its class loader; whatever Artist
        // writes is read back here, so both sides must stay in step.
        artist = in.readParcelable(Artist.class.getClassLoader());
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            return new LiveInfo(in);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(artist, flags);
    }
}

/*
 * Reply envelope carrying a MetaIds payload with message, error and status_code. Unlike the other
 * envelopes in this package, error is written before status_code, so the constructor reads the
 * byte before the int. The order must stay matched between the two methods.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStats implements Parcelable {
    public MetaIds data;
    public String message;
    public boolean error;
    public int status_code;

    protected UserStats(Parcel in) {
        // A null data written by writeParcelable reads back as null.
        data = in.readParcelable(MetaIds.class.getClassLoader());
        message = in.readString();
        error = in.readByte() != 0;
        status_code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeString(message);
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeInt(status_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserStats> CREATOR = new Creator<UserStats>() {
        @Override
        public UserStats createFromParcel(Parcel in) {
            return new UserStats(in);
        }

        @Override
        public UserStats[] newArray(int size) {
            return new UserStats[size];
        }
    };
}

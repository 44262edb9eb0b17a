/*
 * Same layout as MenuBucket but with data typed as BucketData2: a status code, message, nested
 * data and error flag, written and read in that order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuBucket2 implements Parcelable {
    public int status_code;
    public String message;
    public BucketData2 data;
    public boolean error;

    protected MenuBucket2(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        data = in.readParcelable(BucketData.class.getClassLoader());
        error = in.readByte() != 0;
    }

    public static final Creator<MenuBucket2> CREATOR = new Creator<MenuBucket2>() {
        @Override
        public MenuBucket2 createFromParcel(Parcel in) {
            return new MenuBucket2(in);
        }

        @Override
        public MenuBucket2[] newArray(int size) {
            return new MenuBucket2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_code);
        dest.writeString(message);
        // The nested object is written with its class name so the reader can rebuild its type
        // before reading the error byte that follows.
        dest.writeParcelable(data, flags);
        dest.writeByte((byte) (error ? 1 : 0));
    }
}

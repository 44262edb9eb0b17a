/*
 * Holds a response status code, message and error flag plus a nested BucketData, and copies them
 * through a Parcel with data placed between the message and the flag.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuBucket implements Parcelable {
    public int status_code;
    public String message;
    public BucketData data;
    public boolean error;

    protected MenuBucket(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // BucketData's class loader lets the Parcel rebuild the nested object; writeParcelable
        // stores it with its class name, and a null data reads back as null.
        data = in.readParcelable(BucketData.class.getClassLoader());
        error = in.readByte() != 0;
    }

    public static final Creator<MenuBucket> CREATOR = new Creator<MenuBucket>() {
        @Override
        public MenuBucket createFromParcel(Parcel in) {
            return new MenuBucket(in);
        }

        @Override
        public MenuBucket[] newArray(int size) {
            return new MenuBucket[size];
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
        dest.writeParcelable(data, flags);
        dest.writeByte((byte) (error ? 1 : 0));
    }
}

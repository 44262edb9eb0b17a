/*
 * Holds a response's status code, message and error flag with a nested LiveInfo payload, and
 * flattens the whole tree into a Parcel, primitives first and the LiveInfo last.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Live implements Parcelable {

    public boolean error;
    public int status_code;
    public String message;
    public LiveInfo data;

    /**
     * Reads status_code, message, error and data, in the order they are written.
     */
    protected Live(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        error = in.readByte() != 0;
        // LiveInfo's class loader lets the nested Parcelable, and in turn its Artist, be rebuilt;
        // a null data comes back as null.
        data = in.readParcelable(LiveInfo.class.getClassLoader());
    }

    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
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
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeParcelable(data, flags);
    }
}

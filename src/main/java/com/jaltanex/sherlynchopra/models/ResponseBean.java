/*
 * Minimal reply envelope with only status_code, message and error. writeToParcel passes them
 * through a Parcel in that order, and the protected constructor reads them back in the same order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseBean implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;

    protected ResponseBean(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // error is one byte on the wire: it is written as 1 or 0 and read as true for any nonzero
        // value.
        error = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_code);
        dest.writeString(message);
        dest.writeByte((byte) (error ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseBean> CREATOR = new Creator<ResponseBean>() {
        @Override
        public ResponseBean createFromParcel(Parcel in) {
            return new ResponseBean(in);
        }

        @Override
        public ResponseBean[] newArray(int size) {
            return new ResponseBean[size];
        }
    };
}

/*
 * Holds a login response: status code, message, an array of error messages, a nested ResponseData
 * and an error flag, all copied through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Login implements Parcelable {

    public int status_code;
    public String message;
    public String[] error_messages;
    public ResponseData data;
    public boolean error;

    protected Login(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // createStringArray consumes the whole array written by writeStringArray, length included,
        // so the next read lands on data.
        error_messages = in.createStringArray();

        data=in.readParcelable(ResponseData.class.getClassLoader());
        // The error byte comes after data here, as in writeToParcel; moving only one side would
        // misread both values.
        error = in.readByte() != 0;
    }

    public static final Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel in) {
            return new Login(in);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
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
        dest.writeStringArray(error_messages);
        dest.writeParcelable(data,flags);

        dest.writeByte((byte) (error ? 1 : 0));
    }
}

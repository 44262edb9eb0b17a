/*
 * Holds a status code, a message and an error flag from a response and moves them through a Parcel
 * in that fixed order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Likes implements Parcelable {

    protected Likes(Parcel pc) {
        status_code = pc.readInt();
        message = pc.readString();
        // A Parcel has no boolean slot, so the flag travels as one byte; any nonzero byte reads
        // back as true.
        error = pc.readByte() != 0;
    }

    public int status_code;
    public String message;
    public boolean error;

    public static final Creator<Likes> CREATOR = new Creator<Likes>() {
        @Override
        public Likes createFromParcel(Parcel in) {
            return new Likes(in);
        }

        @Override
        public Likes[] newArray(int size) {
            return new Likes[size];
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
    }
}

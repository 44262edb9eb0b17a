/*
 * Bundles an int status code, a message, a CoinsData payload and a boolean error flag, and copies
 * them into and out of an Android Parcel. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them: int, string, nested parcelable, then the error byte.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class Coins implements Parcelable {
    public int status_code;
    public String message;
    public CoinsData data;
    public boolean error;

    protected Coins(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        data = in.readParcelable(CoinsData.class.getClassLoader());
        // Any nonzero byte reads back as true; the writer emits only 1 or 0.
        error = in.readByte() != 0;
    }

    public static final Creator<Coins> CREATOR = new Creator<Coins>() {
        @Override
        public Coins createFromParcel(Parcel in) {
            return new Coins(in);
        }

        @Override
        public Coins[] newArray(int size) {
            return new Coins[size];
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

/*
 * Carries a status code, message, TempCoinPkgData payload and error flag through an Android
 * Parcel, with the payload written before the error byte as in Coins.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class TempCoinsOrder implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    public TempCoinPkgData data;

    protected TempCoinsOrder(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // readParcelable needs TempCoinPkgData's class loader to rebuild the payload; a null
        // payload reads back as null.
        data = in.readParcelable(TempCoinPkgData.class.getClassLoader());
        error = in.readByte() != 0;
    }

    public static final Creator<TempCoinsOrder> CREATOR = new Creator<TempCoinsOrder>() {
        @Override
        public TempCoinsOrder createFromParcel(Parcel in) {
            return new TempCoinsOrder(in);
        }

        @Override
        public TempCoinsOrder[] newArray(int size) {
            return new TempCoinsOrder[size];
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
        // The flag is one byte, 1 or 0, and reads back as true for any nonzero value.
        dest.writeByte((byte) (error ? 1 : 0));
    }
}

/*
 * Carries a status code, message, error flag and a CoinsPacksData payload through an Android
 * Parcel. Its layout puts the error byte before the nested payload, the reverse of Coins, so these
 * two classes cannot read each other's parcels.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsAllPackages implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    public CoinsPacksData data;

    protected CoinsAllPackages(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        error = in.readByte() != 0;
        // Passing CoinsPacksData's class loader lets readParcelable find that class; a null
        // payload written by writeToParcel reads back as null.
        data = in.readParcelable(CoinsPacksData.class.getClassLoader());
    }

    public static final Creator<CoinsAllPackages> CREATOR = new Creator<CoinsAllPackages>() {
        @Override
        public CoinsAllPackages createFromParcel(Parcel in) {
            return new CoinsAllPackages(in);
        }

        @Override
        public CoinsAllPackages[] newArray(int size) {
            return new CoinsAllPackages[size];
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

/*
 * Uses the same parcel layout as CoinsAllPackages (int, string, error byte, nested parcelable),
 * but the payload is a CoinsPacksDataTwo, whose list holds CoinsPackItemTwo entries.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsAllPackagesTwo implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    public CoinsPacksDataTwo data;

    protected CoinsAllPackagesTwo(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        error = in.readByte() != 0;
        // The class loader passed here must be able to load CoinsPacksDataTwo, since
        // readParcelable looks up the class name the writer recorded.
        data = in.readParcelable(CoinsPacksDataTwo.class.getClassLoader());
    }

    public static final Creator<CoinsAllPackagesTwo> CREATOR = new Creator<CoinsAllPackagesTwo>() {
        @Override
        public CoinsAllPackagesTwo createFromParcel(Parcel in) {
            return new CoinsAllPackagesTwo(in);
        }

        @Override
        public CoinsAllPackagesTwo[] newArray(int size) {
            return new CoinsAllPackagesTwo[size];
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
        // Written last to mirror the constructor; inserting a field before it would shift every
        // read that follows.
        dest.writeParcelable(data, flags);
    }
}

/*
 * Envelope for a reward-history reply: a PurchaseRewardHistoryData payload with message,
 * status_code and error flag, rebuilt from a Parcel through CREATOR. The fields are read in the
 * same order writeToParcel writes them: data, message, status_code, then error as a single byte.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseRewardHistory implements Parcelable {
    public PurchaseRewardHistoryData data;
    public String message;
    public int status_code;
    public boolean error;

    protected PurchaseRewardHistory(Parcel in) {
        data = in.readParcelable(PurchaseContentHistoryData.class.getClassLoader());
        message = in.readString();
        status_code = in.readInt();
        error = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeString(message);
        dest.writeInt(status_code);
        // error is packed as one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte((byte) (error ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PurchaseRewardHistory> CREATOR = new Creator<PurchaseRewardHistory>() {
        @Override
        public PurchaseRewardHistory createFromParcel(Parcel in) {
            return new PurchaseRewardHistory(in);
        }

        @Override
        public PurchaseRewardHistory[] newArray(int size) {
            return new PurchaseRewardHistory[size];
        }
    };
}

/*
 * Wraps one purchase-history reply as a parcelable envelope: a PurchaseContentHistoryData payload
 * plus message, status_code and error flag. The protected constructor reads the fields in the same
 * order that writeToParcel writes them: data, message, status_code, then error. CREATOR is the
 * entry point Android uses to rebuild the object from a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseContentHistory implements Parcelable {
    public PurchaseContentHistoryData data;
    public String message;
    public int status_code;
    public boolean error;

    protected PurchaseContentHistory(Parcel in) {
        data = in.readParcelable(PurchaseContentHistoryData.class.getClassLoader());
        message = in.readString();
        status_code = in.readInt();
        // The boolean travels as one byte: it is written as 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        error = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeString(message);
        dest.writeInt(status_code);
        dest.writeByte((byte) (error ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PurchaseContentHistory> CREATOR = new Creator<PurchaseContentHistory>() {
        @Override
        public PurchaseContentHistory createFromParcel(Parcel in) {
            return new PurchaseContentHistory(in);
        }

        @Override
        public PurchaseContentHistory[] newArray(int size) {
            return new PurchaseContentHistory[size];
        }
    };
}

/*
 * Holds a ledger response envelope with a status code, message, error flag and a LedgerData
 * payload field. writeToParcel writes status_code, then message, then error as a byte. The Parcel
 * constructor reads those three back in that same order.
 */
package com.jaltanex.sherlynchopra.models.ledger;

import android.os.Parcel;
import android.os.Parcelable;

public class Ledger implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    public LedgerData data;

    protected Ledger(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        // The error flag is stored as a byte, and any nonzero value reads as true.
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

    public static final Creator<Ledger> CREATOR = new Creator<Ledger>() {
        @Override
        public Ledger createFromParcel(Parcel in) {
            return new Ledger(in);
        }

        @Override
        public Ledger[] newArray(int size) {
            return new Ledger[size];
        }
    };
}

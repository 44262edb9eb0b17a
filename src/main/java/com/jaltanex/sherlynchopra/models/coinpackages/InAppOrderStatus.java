/*
 * Carries a status code, message, error flag and a Status payload through an Android Parcel,
 * storing the payload with Java serialization rather than as a nested Parcelable.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class InAppOrderStatus implements Parcelable {
    public int status_code;
    public String message;
    public boolean error;
    public Status data;

    protected InAppOrderStatus(Parcel in) {
        status_code = in.readInt();
        message = in.readString();
        error = in.readByte() != 0;
        // readSerializable returns Object, so the cast assumes the writer stored a Status;
        // writeSerializable requires Status to be Serializable.
        data = (Status) in.readSerializable();
    }

    public static final Creator<InAppOrderStatus> CREATOR = new Creator<InAppOrderStatus>() {
        @Override
        public InAppOrderStatus createFromParcel(Parcel in) {
            return new InAppOrderStatus(in);
        }

        @Override
        public InAppOrderStatus[] newArray(int size) {
            return new InAppOrderStatus[size];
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
        // Written last to match the constructor's read order.
        dest.writeSerializable(data);
    }
}

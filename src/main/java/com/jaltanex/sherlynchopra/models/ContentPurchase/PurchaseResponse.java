/*
 * Carries a purchase reply made of a nested PurchaseData, a message, an error flag and a status
 * code. The constructor and writeToParcel share one fixed order: data, message, error,
 * status_code.
 */
package com.jaltanex.sherlynchopra.models.ContentPurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseResponse implements Parcelable {
    public PurchaseData data;
    public String message;
    public boolean error;
    public int status_code;

    protected PurchaseResponse(Parcel in) {
        data = in.readParcelable(PurchaseData.class.getClassLoader());
        message = in.readString();
        // The flag travels as a single byte, and any nonzero byte reads back as true.
        error = in.readByte() != 0;
        status_code = in.readInt();
    }

    public static final Creator<PurchaseResponse> CREATOR = new Creator<PurchaseResponse>() {
        @Override
        public PurchaseResponse createFromParcel(Parcel in) {
            return new PurchaseResponse(in);
        }

        @Override
        public PurchaseResponse[] newArray(int size) {
            return new PurchaseResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the nested PurchaseData also writes its ContentPurchase in turn, so the whole
        // purchase tree goes into this one parcel.
        dest.writeParcelable(data, flags);
        dest.writeString(message);
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeInt(status_code);
    }
}

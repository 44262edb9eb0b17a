/*
 * Wraps a single ContentPurchase so it can be parcelled as one nested value, handing the actual
 * field serialization to ContentPurchase's own writeToParcel and CREATOR.
 */
package com.jaltanex.sherlynchopra.models.ContentPurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseData implements Parcelable {
    public ContentPurchase purchase;

    protected PurchaseData(Parcel in) {
        // The ContentPurchase class loader lets readParcelable find that class's CREATOR, and a
        // null purchase written by writeToParcel reads back as null.
        purchase = in.readParcelable(ContentPurchase.class.getClassLoader());
    }

    public static final Creator<PurchaseData> CREATOR = new Creator<PurchaseData>() {
        @Override
        public PurchaseData createFromParcel(Parcel in) {
            return new PurchaseData(in);
        }

        @Override
        public PurchaseData[] newArray(int size) {
            return new PurchaseData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(purchase, flags);
    }
}

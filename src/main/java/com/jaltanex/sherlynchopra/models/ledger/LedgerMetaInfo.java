/*
 * Holds twelve free-form strings of transaction metadata and moves them through a Parcel. These
 * include media links, remarks, vendor details, a currency code and a price kept as text.
 * writeToParcel and the constructor both follow the declaration order of the fields, so any new
 * field must be added at the same position on both sides.
 */
package com.jaltanex.sherlynchopra.models.ledger;

import android.os.Parcel;
import android.os.Parcelable;

public class LedgerMetaInfo implements Parcelable {
    /**
     * Every field is a String, including transaction_price, so a missing value is null rather than
     * 0. Any numeric handling is left to callers.
     */
    public String type,name,caption,thumb,video,audio,description,remark,vendor,vendor_txn_id,currency_code,transaction_price;

    protected LedgerMetaInfo(Parcel in) {
        // Strings are read positionally with no field names in the stream. If one readString is
        // moved, every later field is shifted by one.
        type = in.readString();
        name = in.readString();
        caption = in.readString();
        thumb = in.readString();
        video = in.readString();
        audio = in.readString();
        description = in.readString();
        remark = in.readString();
        vendor = in.readString();
        vendor_txn_id = in.readString();
        currency_code = in.readString();
        transaction_price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(caption);
        dest.writeString(thumb);
        dest.writeString(video);
        dest.writeString(audio);
        dest.writeString(description);
        dest.writeString(remark);
        dest.writeString(vendor);
        dest.writeString(vendor_txn_id);
        dest.writeString(currency_code);
        dest.writeString(transaction_price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LedgerMetaInfo> CREATOR = new Creator<LedgerMetaInfo>() {
        @Override
        public LedgerMetaInfo createFromParcel(Parcel in) {
            return new LedgerMetaInfo(in);
        }

        @Override
        public LedgerMetaInfo[] newArray(int size) {
            return new LedgerMetaInfo[size];
        }
    };
}

/*
 * Holds one purchase transaction's fields, all strings plus one string array, and moves them
 * across an Android Parcel. The constructor reads values in exactly the order writeToParcel writes
 * them, so the two lists must always change together. The platform rebuilds instances through
 * CREATOR, which calls the protected constructor.
 */
package com.jaltanex.sherlynchopra.models.ContentPurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentPurchase implements Parcelable {
    public String entity;
    public String entity_id;
    public String customer_id;
    public String artist_id;
    public String coins;
    public String available_coins;
    public String updated_at;
    public String created_at;
    public String _id;
    public String amount;
    public String quantity;
    public String reference_id;
    public String platform;
    public String coins_before_txn;
    public String passbook_applied;
    public String coins_after_txn;
    public String platform_version;
    public String txn_type;
    public String total_coins;
    public String xp;
    /**
     * Written with writeStringArray and read back with createStringArray, so a null array comes
     * back as null and a non-null one comes back as a new array of the same length.
     */
    public String[] txn_meta_info;
    public String status;

    /**
     * Reads each value by position, because the Parcel stores no field names. Swapping two reads
     * here without swapping the matching writes would silently put, for example, the entity_id
     * value into entity.
     */
    protected ContentPurchase(Parcel in) {
        entity = in.readString();
        entity_id = in.readString();
        customer_id = in.readString();
        artist_id = in.readString();
        coins = in.readString();
        available_coins = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        _id = in.readString();
        amount = in.readString();
        quantity = in.readString();
        reference_id = in.readString();
        platform = in.readString();
        coins_before_txn = in.readString();
        passbook_applied = in.readString();
        coins_after_txn = in.readString();
        platform_version = in.readString();
        txn_type = in.readString();
        total_coins = in.readString();
        xp = in.readString();
        txn_meta_info = in.createStringArray();
        status = in.readString();
    }

    /**
     * Parcel.readParcelable and Intent extras use this to rebuild instances; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ContentPurchase> CREATOR = new Creator<ContentPurchase>() {
        @Override
        public ContentPurchase createFromParcel(Parcel in) {
            return new ContentPurchase(in);
        }

        @Override
        public ContentPurchase[] newArray(int size) {
            return new ContentPurchase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order matches the constructor's read order field for field, ending with
        // txn_meta_info and then status.
        dest.writeString(entity);
        dest.writeString(entity_id);
        dest.writeString(customer_id);
        dest.writeString(artist_id);
        dest.writeString(coins);
        dest.writeString(available_coins);
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeString(_id);
        dest.writeString(amount);
        dest.writeString(quantity);
        dest.writeString(reference_id);
        dest.writeString(platform);
        dest.writeString(coins_before_txn);
        dest.writeString(passbook_applied);
        dest.writeString(coins_after_txn);
        dest.writeString(platform_version);
        dest.writeString(txn_type);
        dest.writeString(total_coins);
        dest.writeString(xp);
        dest.writeStringArray(txn_meta_info);
        dest.writeString(status);
    }
}

/*
 * Describes one coin-spending record in the purchase history: string amounts and ids, plus
 * optional nested content, gift and artist objects. Parceling goes field by field. The read order
 * in the protected constructor mirrors writeToParcel exactly, but not the declaration order, so a
 * field added to one method must be added at the same position in the other. The public no-arg
 * constructor leaves every field null for code that fills the fields directly.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanex.sherlynchopra.models.gifts.GiftsPackItem;

public class PurchaseContentHistoryItem implements Parcelable {
    public String _id;
    public String created_at;
    public String updated_at;
    public String available_coins;
    public String coins;
    public String artist_id;
    public String entity;
    public String entity_id;
    public String customer_id;
    public String coins_before_purchase;
    public String coins_after_purchase;
    public BucketInnerContent content;
    public GiftsPackItem gift;
    public ArtistReward artist;
    public String type;

    /**
     * Reads in write order: created_at through customer_id, then content and gift, then the two
     * coin snapshots, then artist, with type last. A single shift here misaligns every later
     * field.
     */
    protected PurchaseContentHistoryItem(Parcel in) {
        created_at = in.readString();
        updated_at = in.readString();
        available_coins = in.readString();
        coins = in.readString();
        artist_id = in.readString();
        _id = in.readString();
        entity = in.readString();
        entity_id = in.readString();
        customer_id = in.readString();
        // Each nested parcelable is read with its own class loader so the framework can locate its
        // CREATOR. A null written by writeParcelable reads back as null.
        content = in.readParcelable(BucketInnerContent.class.getClassLoader());
        gift = in.readParcelable(GiftsPackItem.class.getClassLoader());
        coins_before_purchase = in.readString();
        coins_after_purchase = in.readString();
        artist = in.readParcelable(ArtistReward.class.getClassLoader());
        type = in.readString();
    }
    public PurchaseContentHistoryItem() {
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(available_coins);
        dest.writeString(coins);
        dest.writeString(artist_id);
        dest.writeString(_id);
        dest.writeString(entity);
        dest.writeString(entity_id);
        dest.writeString(customer_id);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(gift, flags);
        dest.writeString(coins_before_purchase);
        dest.writeString(coins_after_purchase);
        dest.writeParcelable(artist, flags);
        dest.writeString(type);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<PurchaseContentHistoryItem> CREATOR = new Creator<PurchaseContentHistoryItem>() {
        @Override
        public PurchaseContentHistoryItem createFromParcel(Parcel in) {
            return new PurchaseContentHistoryItem(in);
        }
        @Override
        public PurchaseContentHistoryItem[] newArray(int size) {
            return new PurchaseContentHistoryItem[size];
        }
    };
}

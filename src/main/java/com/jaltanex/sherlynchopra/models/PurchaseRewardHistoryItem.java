/*
 * Represents one reward entry in the history: title, type, description, an int coin amount and an
 * optional nested ArtistReward. Parceling walks the fields in a fixed order that differs from the
 * declaration order, and the constructor and writeToParcel must keep that order identical. The
 * no-arg constructor leaves the strings and artist null and coins at 0.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseRewardHistoryItem implements Parcelable {
    public String _id;
    public String created_at;
    public String updated_at;
    public String reward_title;
    public String title;
    public String reward_type;
    public String description;
    public String artist_id;
    public int coins;
    public String customer_id;
    public ArtistReward artist;

    protected PurchaseRewardHistoryItem(Parcel in) {
        created_at = in.readString();
        updated_at = in.readString();
        // coins is the only int here and is written with writeInt. Reading it with readString, or
        // at another position, would corrupt every field that follows.
        coins = in.readInt();
        artist_id = in.readString();
        title = in.readString();
        reward_title = in.readString();
        description = in.readString();
        reward_type = in.readString();
        _id = in.readString();
        customer_id = in.readString();
        // artist is read last and may be null. The class loader lets readParcelable resolve the
        // ArtistReward CREATOR.
        artist = in.readParcelable(ArtistReward.class.getClassLoader());
    }

    public PurchaseRewardHistoryItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeInt(coins);
        dest.writeString(artist_id);
        dest.writeString(title);
        dest.writeString(reward_title);
        dest.writeString(description);
        dest.writeString(reward_type);
        dest.writeString(_id);
        dest.writeString(customer_id);
        dest.writeParcelable(artist, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PurchaseRewardHistoryItem> CREATOR = new Creator<PurchaseRewardHistoryItem>() {
        @Override
        public PurchaseRewardHistoryItem createFromParcel(Parcel in) {
            return new PurchaseRewardHistoryItem(in);
        }

        @Override
        public PurchaseRewardHistoryItem[] newArray(int size) {
            return new PurchaseRewardHistoryItem[size];
        }
    };
}

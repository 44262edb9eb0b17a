/*
 * Describes one gift pack and moves it through a Parcel field by field. It carries a list of
 * artist ids, integer coin and price figures, string coin balances and a nested GiftsPackImage.
 * The Parcel constructor must read exactly the sequence that writeToParcel writes: four ints,
 * twelve strings, then the photo. GiftsPacksData rebuilds a list of these items through CREATOR.
 */
package com.jaltanex.sherlynchopra.models.gifts;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftsPackItem implements Parcelable {
    public String[] artists;
    public String updated_at;
    /**
     * These four counters are primitive ints, so an absent value is 0 rather than null, unlike the
     * coin balance strings below.
     */
    public int coins,price,free_limit,consumed_coins;
    public String _id;
    public String status;
    public String  type;
    public String  name;
    public String  created_at;
    public String  slug;
    public String  artist_id;
    public String available_coins,coins_before_purchase, coins_after_purchase;
    public GiftsPackImage photo;

    protected GiftsPackItem(Parcel in) {
        // createStringArray pairs with writeStringArray. A null array is written as length -1 and
        // comes back as null, not as an empty array.
        artists = in.createStringArray();
        updated_at = in.readString();
        coins = in.readInt();
        price = in.readInt();
        // consumed_coins is read before free_limit, which matches the write order but not the
        // declaration order. If only one side is reordered, the two ints are silently swapped.
        consumed_coins = in.readInt();
        free_limit = in.readInt();
        _id = in.readString();
        status = in.readString();
        type = in.readString();
        name = in.readString();
        created_at = in.readString();
        slug = in.readString();
        artist_id = in.readString();
        available_coins = in.readString();
        coins_before_purchase = in.readString();
        coins_after_purchase = in.readString();
        // The nested image is written with its class name, so reading it needs a class loader that
        // can find GiftsPackImage. A null photo round-trips as null.
        photo = in.readParcelable(GiftsPackImage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(artists);
        dest.writeString(updated_at);
        dest.writeInt(coins);
        dest.writeInt(price);
        dest.writeInt(consumed_coins);
        dest.writeInt(free_limit);
        dest.writeString(_id);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(created_at);
        dest.writeString(slug);
        dest.writeString(artist_id);
        dest.writeString(available_coins);
        dest.writeString(coins_before_purchase);
        dest.writeString(coins_after_purchase);
        dest.writeParcelable(photo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftsPackItem> CREATOR = new Creator<GiftsPackItem>() {
        @Override
        public GiftsPackItem createFromParcel(Parcel in) {
            return new GiftsPackItem(in);
        }

        @Override
        public GiftsPackItem[] newArray(int size) {
            return new GiftsPackItem[size];
        }
    };
}

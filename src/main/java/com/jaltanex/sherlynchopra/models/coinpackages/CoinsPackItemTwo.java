/*
 * Holds the same pack fields as CoinsPackItem minus the ArtistReward, the purchase-balance
 * strings, platform and the offer flag, and copies them through an Android Parcel. Its layout
 * places available_coins right after platforms, earlier than in CoinsPackItem, so parcels of the
 * two classes are not interchangeable.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsPackItemTwo implements Parcelable {

    public String[] artists;
    public String created_at;
    public String updated_at;
    public Double transaction_price;
    public int price;
    public int coins;
    public int xp;
    public int package_coins;
    public String _id;
    public String order_status;
    public String name;
    public String slug;
    public String[] platforms;
    public String available_coins;
    public String vendor;
    public String vendor_order_id;
    public String sku;
    public String currency_code;
    public CoinsPackImage photo;

    /**
     * Leaves all fields at their Java defaults, with transaction_price null.
     */
    public CoinsPackItemTwo() {
    }

    protected CoinsPackItemTwo(Parcel in) {
        artists = in.createStringArray();
        updated_at = in.readString();
        // Byte 0 means no price followed; byte 1 means an eight-byte double follows and is read
        // into the boxed field.
        if (in.readByte() == 0) {
            transaction_price = null;
        } else {
            transaction_price = in.readDouble();
        }
        price = in.readInt();
        coins = in.readInt();
        package_coins = in.readInt();
        _id = in.readString();
        order_status = in.readString();
        name = in.readString();
        created_at = in.readString();
        slug = in.readString();
        xp = in.readInt();
        // A null array is written as a negative length and read back as null.
        platforms = in.createStringArray();
        // Read here, right after platforms, because writeToParcel writes it at that point.
        available_coins = in.readString();
        sku = in.readString();
        vendor = in.readString();
        vendor_order_id = in.readString();
        currency_code = in.readString();
        photo = in.readParcelable(CoinsPackImage.class.getClassLoader());
    }

    public static final Creator<CoinsPackItemTwo> CREATOR = new Creator<CoinsPackItemTwo>() {
        @Override
        public CoinsPackItemTwo createFromParcel(Parcel in) {
            return new CoinsPackItemTwo(in);
        }

        @Override
        public CoinsPackItemTwo[] newArray(int size) {
            return new CoinsPackItemTwo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(artists);
        dest.writeString(updated_at);
        // The presence byte encodes null, because writeDouble takes a primitive and unboxing a
        // null Double would throw NullPointerException.
        if (transaction_price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(transaction_price);
        }
        dest.writeInt(price);
        dest.writeInt(coins);
        dest.writeInt(package_coins);
        dest.writeString(_id);
        dest.writeString(order_status);
        dest.writeString(name);
        dest.writeString(created_at);
        dest.writeString(slug);
        dest.writeInt(xp);
        dest.writeStringArray(platforms);
        dest.writeString(available_coins);
        dest.writeString(sku);
        dest.writeString(vendor);
        dest.writeString(vendor_order_id);
        dest.writeString(currency_code);
        // The image is last in both methods; a null photo round-trips as null.
        dest.writeParcelable(photo, flags);
    }
}

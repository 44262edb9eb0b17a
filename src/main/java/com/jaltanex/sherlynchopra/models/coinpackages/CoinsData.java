/*
 * Holds coin and xp counts as strings, two channel names, an int transaction value, verification
 * flags, paging data and a list of CoinsPackItem, and moves them through an Android Parcel. The
 * read order in the Parcel constructor follows writeToParcel, not the field declarations:
 * valid_transaction comes second and xp fifth.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanex.sherlynchopra.models.PaginateData;

import java.util.ArrayList;

public class CoinsData implements Parcelable {
    public String coins;
    public String xp;
    public String comment_channel_name;
    public String gift_channel_name;
    public String available_coins;
    public int valid_transaction;
    public PaginateData paginate_data;
    public ArrayList<CoinsPackItem> list;
    public boolean email_verified;
    public boolean mobile_verified;

    /**
     * Leaves every String, the paging data and the list null, the int at 0 and both flags false,
     * for callers that fill fields directly.
     */
    public CoinsData() {
    }

    protected CoinsData(Parcel in) {
        coins = in.readString();
        valid_transaction = in.readInt();
        comment_channel_name = in.readString();
        gift_channel_name = in.readString();
        xp = in.readString();
        available_coins = in.readString();
        paginate_data = in.readParcelable(PaginateData.class.getClassLoader());
        // Builds each element with CoinsPackItem.CREATOR; a list written as null comes back null
        // rather than empty.
        list = in.createTypedArrayList(CoinsPackItem.CREATOR);
        email_verified = in.readByte() != 0;
        mobile_verified = in.readByte() != 0;
    }

    public static final Creator<CoinsData> CREATOR = new Creator<CoinsData>() {
        @Override
        public CoinsData createFromParcel(Parcel in) {
            return new CoinsData(in);
        }

        @Override
        public CoinsData[] newArray(int size) {
            return new CoinsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coins);
        dest.writeInt(valid_transaction);
        dest.writeString(comment_channel_name);
        dest.writeString(gift_channel_name);
        dest.writeString(xp);
        dest.writeString(available_coins);
        dest.writeParcelable(paginate_data, flags);
        // Writes the element count, then each item's own writeToParcel output in turn.
        dest.writeTypedList(list);
        dest.writeByte((byte) (email_verified ? 1 : 0));
        dest.writeByte((byte) (mobile_verified ? 1 : 0));
    }
}

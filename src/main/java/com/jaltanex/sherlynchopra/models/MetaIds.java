/*
 * Groups arrays of liked, purchased and blocked content ids with a sticker string and a room id
 * string, and copies them through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaIds implements Parcelable {
    public String[] like_content_ids;
    public String[] purchase_content_ids;
    public String[] block_content_ids;
    public String purchase_stickers;
    public String directline_room_id;

    protected MetaIds(Parcel in) {
        // Each createStringArray consumes one array written by writeStringArray, length first; a
        // null array written there reads back as null.
        like_content_ids = in.createStringArray();
        purchase_content_ids = in.createStringArray();
        block_content_ids = in.createStringArray();
        // purchase_stickers is a single string, not an array, so it uses readString; the two
        // strings follow the three arrays in both methods.
        purchase_stickers = in.readString();
        directline_room_id = in.readString();
    }

    public static final Creator<MetaIds> CREATOR = new Creator<MetaIds>() {
        @Override
        public MetaIds createFromParcel(Parcel in) {
            return new MetaIds(in);
        }

        @Override
        public MetaIds[] newArray(int size) {
            return new MetaIds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(like_content_ids);
        dest.writeStringArray(purchase_content_ids);
        dest.writeStringArray(block_content_ids);
        dest.writeString(purchase_stickers);
        dest.writeString(directline_room_id);
    }
}

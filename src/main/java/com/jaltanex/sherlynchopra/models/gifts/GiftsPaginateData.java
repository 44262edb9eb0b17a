/*
 * Holds six paging counters and moves them through a Parcel as six consecutive ints. The sequence
 * to, last_page, total, per_page, from, current_page is the wire layout itself. Both methods must
 * keep it in step, or the values land in the wrong fields without any error.
 */
package com.jaltanex.sherlynchopra.models.gifts;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftsPaginateData implements Parcelable {
    public int to;
    public int last_page;
    public int total;
    public int per_page;
    public int from;
    public int current_page;


    protected GiftsPaginateData(Parcel in) {
        // Every field is a primitive int, so nothing here can be null. Unset counters simply
        // travel as 0.
        to = in.readInt();
        last_page = in.readInt();
        total = in.readInt();
        per_page = in.readInt();
        from = in.readInt();
        current_page = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(to);
        dest.writeInt(last_page);
        dest.writeInt(total);
        dest.writeInt(per_page);
        dest.writeInt(from);
        dest.writeInt(current_page);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftsPaginateData> CREATOR = new Creator<GiftsPaginateData>() {
        @Override
        public GiftsPaginateData createFromParcel(Parcel in) {
            return new GiftsPaginateData(in);
        }

        @Override
        public GiftsPaginateData[] newArray(int size) {
            return new GiftsPaginateData[size];
        }
    };
}

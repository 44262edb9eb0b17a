/*
 * Carries six int paging values and flattens them into an Android Parcel as six consecutive ints
 * (24 bytes) in the order to, last_page, total, per_page, from, current_page.
 */
package com.jaltanex.sherlynchopra.models.coinpackages;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsPackPaginateData implements Parcelable {
    public int to;
    public int last_page;
    public int total;
    public int per_page;
    public int from;
    public int current_page;

    /**
     * The constructor is protected, so code in other packages gets instances from CREATOR. The
     * reads must keep the writer's order because ints carry no names, and swapping two would
     * silently exchange their values.
     */
    protected CoinsPackPaginateData(Parcel in) {
        to = in.readInt();
        last_page = in.readInt();
        total = in.readInt();
        per_page = in.readInt();
        from = in.readInt();
        current_page = in.readInt();
    }

    public static final Creator<CoinsPackPaginateData> CREATOR = new Creator<CoinsPackPaginateData>() {
        @Override
        public CoinsPackPaginateData createFromParcel(Parcel in) {
            return new CoinsPackPaginateData(in);
        }

        @Override
        public CoinsPackPaginateData[] newArray(int size) {
            return new CoinsPackPaginateData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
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
}

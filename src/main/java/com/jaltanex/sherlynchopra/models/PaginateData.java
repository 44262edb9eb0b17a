/*
 * Holds six int paging figures, total, per_page, current_page, last_page, from and to, and copies
 * them through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaginateData implements Parcelable {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public int from;
    public int to;

    /**
     * All six are ints, so a swapped read raises no error and only yields wrong numbers; keep this
     * order identical to writeToParcel.
     */
    protected PaginateData(Parcel in) {
        total = in.readInt();
        per_page = in.readInt();
        current_page = in.readInt();
        last_page = in.readInt();
        from = in.readInt();
        to = in.readInt();
    }

    public static final Creator<PaginateData> CREATOR = new Creator<PaginateData>() {
        @Override
        public PaginateData createFromParcel(Parcel in) {
            return new PaginateData(in);
        }

        @Override
        public PaginateData[] newArray(int size) {
            return new PaginateData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(per_page);
        dest.writeInt(current_page);
        dest.writeInt(last_page);
        dest.writeInt(from);
        dest.writeInt(to);
    }
}

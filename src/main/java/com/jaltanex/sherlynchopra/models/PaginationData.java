/*
 * Carries the same six int paging figures as PaginateData, total, per_page, current_page,
 * last_page, from and to, through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaginationData implements Parcelable {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public int from;
    public int to;

    /**
     * The ints are matched by position only; reading to before from, for instance, would swap the
     * range without any error.
     */
    protected PaginationData(Parcel in) {
        total = in.readInt();
        per_page = in.readInt();
        current_page = in.readInt();
        last_page = in.readInt();
        from = in.readInt();
        to = in.readInt();
    }

    public static final Creator<PaginationData> CREATOR = new Creator<PaginationData>() {
        @Override
        public PaginationData createFromParcel(Parcel in) {
            return new PaginationData(in);
        }

        @Override
        public PaginationData[] newArray(int size) {
            return new PaginationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor field for field.
        dest.writeInt(total);
        dest.writeInt(per_page);
        dest.writeInt(current_page);
        dest.writeInt(last_page);
        dest.writeInt(from);
        dest.writeInt(to);
    }
}

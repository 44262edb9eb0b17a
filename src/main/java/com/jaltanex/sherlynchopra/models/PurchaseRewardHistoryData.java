/*
 * Groups a page of reward-history entries with its PaginateData and moves both through a Parcel in
 * both directions, list first and paging info second.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PurchaseRewardHistoryData implements Parcelable {
    public ArrayList<PurchaseRewardHistoryItem> list;
    public PaginateData paginate_data;
    protected PurchaseRewardHistoryData(Parcel in) {
        // Each entry is rebuilt with PurchaseRewardHistoryItem.CREATOR, so this read must stay
        // paired with writeTypedList. A list written as null there comes back null, not empty.
        list = in.createTypedArrayList(PurchaseRewardHistoryItem.CREATOR);
        paginate_data = in.readParcelable(PaginateData.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeParcelable(paginate_data, flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<PurchaseRewardHistoryData> CREATOR = new Creator<PurchaseRewardHistoryData>() {
        @Override
        public PurchaseRewardHistoryData createFromParcel(Parcel in) {
            return new PurchaseRewardHistoryData(in);
        }
        @Override
        public PurchaseRewardHistoryData[] newArray(int size) {
            return new PurchaseRewardHistoryData[size];
        }
    };
}

/*
 * Pairs a single fan-of-the-month entry with a leaderboard list of FansList entries for Parcel
 * transport, reading and writing the single entry before the list.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FansListResponse implements Parcelable {
    public FansList fan_of_the_month;
    public ArrayList<FansList> leader_board_users;

    public static final Creator<FansListResponse> CREATOR = new Creator<FansListResponse>() {
        @Override
        public FansListResponse createFromParcel(Parcel in) {
            return new FansListResponse(in);
        }

        @Override
        public FansListResponse[] newArray(int size) {
            return new FansListResponse[size];
        }
    };

    protected FansListResponse(Parcel in) {
        fan_of_the_month = in.readParcelable(FansList.class.getClassLoader());
        // Each leaderboard element is rebuilt by FansList.CREATOR, and a null list written by
        // writeTypedList comes back as null, not as an empty list.
        leader_board_users = in.createTypedArrayList(FansList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fan_of_the_month, flags);
        dest.writeTypedList(leader_board_users);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

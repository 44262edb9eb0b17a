/*
 * Carries two nullable Long counters, coins and xp, through a Parcel, writing a presence byte
 * before each value so null survives the trip.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinsXP implements Parcelable {
    public Long coins;
    public Long xp;

    public static final Creator<CoinsXP> CREATOR = new Creator<CoinsXP>() {
        @Override
        public CoinsXP createFromParcel(Parcel in) {
            return new CoinsXP(in);
        }

        @Override
        public CoinsXP[] newArray(int size) {
            return new CoinsXP[size];
        }
    };

    /**
     * For each field, reads a presence byte first: 0 means null with no long after it, anything
     * else means the next long is the value. For example, the bytes 1, 5L, 0 give coins 5 and xp
     * null.
     */
    protected CoinsXP(Parcel in) {
        if (in.readByte() == 0) {
            coins = null;
        } else {
            coins = in.readLong();
        }
        if (in.readByte() == 0) {
            xp = null;
        } else {
            xp = in.readLong();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker goes first so the constructor knows whether a long follows.
        if (coins == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(coins);
        }
        if (xp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(xp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Pairs a count held as a string with an int id and moves the pair through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveXpMoney implements Parcelable {
    public String xpCount;
    public int xpMoneyId;

    protected LiveXpMoney(Parcel in) {
        xpCount = in.readString();
        xpMoneyId = in.readInt();
    }

    /**
     * Empty constructor for building an instance in code; the fields start as null and 0 until
     * set.
     */
    public LiveXpMoney() {

    }

    public static final Creator<LiveXpMoney> CREATOR = new Creator<LiveXpMoney>() {
        @Override
        public LiveXpMoney createFromParcel(Parcel in) {
            return new LiveXpMoney(in);
        }

        @Override
        public LiveXpMoney[] newArray(int size) {
            return new LiveXpMoney[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string goes first and the int second, matching the constructor.
        dest.writeString(xpCount);
        dest.writeInt(xpMoneyId);
    }
}

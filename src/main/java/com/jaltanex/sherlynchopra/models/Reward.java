/*
 * Describes one reward by title, description, type, an int coin amount and an id. It is parceled
 * as strings around a single int, in the order title, description, reward_type, coins, _id.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Reward implements Parcelable {
    public String title;
    public String description;
    public String reward_type;
    public int coins;
    public String _id;

    protected Reward(Parcel in) {
        title = in.readString();
        description = in.readString();
        reward_type = in.readString();
        // coins is read with readInt to match writeInt; swapping in a string read here would
        // misalign _id.
        coins = in.readInt();
        _id = in.readString();
    }

    /**
     * Leaves all strings null and coins at 0, for code that builds a Reward without a Parcel.
     */
    public Reward() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(reward_type);
        dest.writeInt(coins);
        dest.writeString(_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel in) {
            return new Reward(in);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };
}

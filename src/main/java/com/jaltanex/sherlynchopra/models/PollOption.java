/*
 * Holds one poll option: an id, a label, a vote count and that option's share of votes as a
 * percentage, copied through a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PollOption implements Parcelable {
    public String id;
    public String label;
    public long votes;
    public float votes_in_percentage;

    protected PollOption(Parcel in) {
        id = in.readString();
        label = in.readString();
        // votes is a long and votes_in_percentage a float, so each needs its own typed read,
        // readLong then readFloat, to stay aligned with writeToParcel.
        votes = in.readLong();
        votes_in_percentage = in.readFloat();
    }

    public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
        @Override
        public PollOption createFromParcel(Parcel in) {
            return new PollOption(in);
        }

        @Override
        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeLong(votes);
        dest.writeFloat(votes_in_percentage);
    }
}

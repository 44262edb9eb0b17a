/*
 * Holds a badge with a name, an integer level, an icon and a status flag, and moves it through a
 * Parcel with the same four-step order on read and write.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FanBadges implements Parcelable {
    public String name;
    public int level;
    public String icon;
    public boolean status;

    public static final Creator<FanBadges> CREATOR = new Creator<FanBadges>() {
        @Override
        public FanBadges createFromParcel(Parcel in) {
            return new FanBadges(in);
        }

        @Override
        public FanBadges[] newArray(int size) {
            return new FanBadges[size];
        }
    };

    protected FanBadges(Parcel in) {
        name = in.readString();
        level = in.readInt();
        icon = in.readString();
        // status is stored as one byte, and any nonzero value reads back as true.
        status = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeString(icon);
        dest.writeByte((byte) (status ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

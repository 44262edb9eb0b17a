/*
 * Holds one fan entry: an id, first and last name, identity, picture and a nested FanBadges badge.
 * It is parceled in a fixed order shared by the Parcel constructor and writeToParcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FansList implements Parcelable {
    public String _id;
    public String first_name;
    public String last_name;
    public String identity;
    public String picture;
    public FanBadges badge;

    public static final Creator<FansList> CREATOR = new Creator<FansList>() {
        @Override
        public FansList createFromParcel(Parcel in) {
            return new FansList(in);
        }

        @Override
        public FansList[] newArray(int size) {
            return new FansList[size];
        }
    };

    protected FansList(Parcel in) {
        _id = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        identity = in.readString();
        picture = in.readString();
        // The badge is read last with FanBadges' class loader so its CREATOR can be found; it is
        // null when null was written.
        badge = in.readParcelable(FanBadges.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(identity);
        dest.writeString(picture);
        // writeParcelable stores the badge's class name along with it, which readParcelable needs
        // to rebuild it.
        dest.writeParcelable(badge, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds a customer profile: id, contact and name fields, gender, picture, status, visit time, two
 * verification flags and a list of FanBadges. The strings are parceled first, in a fixed order
 * that differs from the declaration order, then the badge list, then email_verified and
 * mobile_verified as bytes. The constructor mirrors writeToParcel step for step. The no-arg
 * constructor leaves every reference null and both flags false.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserData implements Parcelable {
    public ArrayList<FanBadges> badges;
    public String _id;
    public String email;
    public String first_name;
    public String last_name;
    public String gender;
    public String identity;
    public String last_visited;
    public String mobile;
    public boolean mobile_verified;
    public String picture;
    public String status;
    public boolean email_verified;

    protected UserData(Parcel in) {
        _id = in.readString();
        email = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        identity = in.readString();
        status = in.readString();
        last_visited = in.readString();
        mobile = in.readString();
        gender = in.readString();
        picture = in.readString();
        // Badges are rebuilt through FanBadges.CREATOR, and a null list stays null after the round
        // trip.
        badges = in.createTypedArrayList(FanBadges.CREATOR);
        // The two flags are read email first, then mobile, matching the write order even though
        // the fields are declared the other way round.
        email_verified = in.readByte() != 0;
        mobile_verified = in.readByte() != 0;
    }

    public UserData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(email);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(identity);
        dest.writeString(status);
        dest.writeString(last_visited);
        dest.writeString(mobile);
        dest.writeString(gender);
        dest.writeString(picture);
        dest.writeTypedList(badges);
        dest.writeByte((byte) (email_verified ? 1 : 0));
        dest.writeByte((byte) (mobile_verified ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}

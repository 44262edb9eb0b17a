/*
 * Holds a person's first name, last name and picture string for passing in a Parcel.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LikesData implements Parcelable {
    public String first_name;
    public String last_name;
    public String picture;

    /**
     * Reads the three strings in the order writeToParcel writes them; swapping any two would
     * silently exchange their values, since all three have the same type.
     */
    protected LikesData(Parcel pc){
        first_name =pc.readString();
        last_name =pc.readString();
        picture =pc.readString();
    }

    public static final Creator<LikesData> CREATOR = new Creator<LikesData>() {
        @Override
        public LikesData createFromParcel(Parcel in) {
            return new LikesData(in);
        }

        @Override
        public LikesData[] newArray(int size) {
            return new LikesData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(picture);
    }
}

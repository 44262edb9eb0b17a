/*
 * Maps the first_name and last_name JSON keys onto camel-case fields, and parcels the two fields
 * in that same order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cast member of a content item (shows, live events). The fields are public and mutable: the
 * live preview dialog overwrites firstName with the full name before showing it.
 */
public class Cast implements Parcelable {
    @SerializedName("first_name")
    @Expose
    public String firstName;
    @SerializedName("last_name")
    @Expose
    public String lastName;

    public Cast() {
    }

    /**
     * The read order must stay firstName, then lastName, to match writeToParcel. Both are strings,
     * so a swap would go unnoticed.
     */
    protected Cast(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
    }

    public static final Creator<Cast> CREATOR = new Creator<Cast>() {
        @Override
        public Cast createFromParcel(Parcel in) {
            return new Cast(in);
        }

        @Override
        public Cast[] newArray(int size) {
            return new Cast[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
    }
}

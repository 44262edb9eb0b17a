/*
 * Holds four int values named email, google, facebook and twitter and copies them to and from a
 * Parcel in that order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkAccount implements Parcelable {

    public int email;
    public int google;
    public int facebook;
    public int twitter;

    /**
     * There is no public constructor; code outside the package and its subclasses gets instances
     * through CREATOR.
     */
    protected LinkAccount(Parcel in) {
        email = in.readInt();
        google = in.readInt();
        facebook = in.readInt();
        twitter = in.readInt();
    }

    public static final Creator<LinkAccount> CREATOR = new Creator<LinkAccount>() {
        @Override
        public LinkAccount createFromParcel(Parcel in) {
            return new LinkAccount(in);
        }

        @Override
        public LinkAccount[] newArray(int size) {
            return new LinkAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(email);
        dest.writeInt(google);
        dest.writeInt(facebook);
        dest.writeInt(twitter);
    }
}

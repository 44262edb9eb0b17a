/*
 * Holds five strings for a video entry (cover, embed_code, player_type, url and url_naked) and
 * moves them through a Parcel in one fixed order.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    public String cover;
    public String embed_code;
    public String player_type;
    public String url;
    public String url_naked;

    /**
     * Reads cover, embed_code, player_type, url and url_naked in that order, the same order
     * writeToParcel uses. Reordering either method alone would swap values between fields, for
     * example url into url_naked.
     */
    protected Video(Parcel in) {
        cover = in.readString();
        embed_code = in.readString();
        player_type = in.readString();
        url = in.readString();
        url_naked = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(embed_code);
        dest.writeString(player_type);
        dest.writeString(url);
        dest.writeString(url_naked);
    }
}

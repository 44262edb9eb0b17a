/*
 * A Parcelable pair of URLs, written and read in the order cover, then url. The fields keep their
 * JSON key names, so no serialized-name mapping is needed.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Audio of a content item (podcasts, music): its cover image URL and the stream URL.
 */
public class Audio implements Parcelable {
    public String cover;
    public String url;

    public Audio() {
    }

    /**
     * Reads in writeToParcel's order. Both values are strings, so swapping these lines would swap
     * the URLs with no error.
     */
    protected Audio(Parcel in) {
        cover = in.readString();
        url = in.readString();
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(url);
    }
}

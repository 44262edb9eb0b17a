/*
 * Carries like, comment, share and child counters plus a view count through an Android Parcel. The
 * constructor and writeToParcel must handle the five values in the same order, four ints then one
 * long, because a Parcel is read by position only.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeCommentCount implements Parcelable {
    public int likes;
    public int comments;
    public int shares;
    public int childrens;

    protected LikeCommentCount(Parcel pc) {
        likes = pc.readInt();
        comments = pc.readInt();
        shares = pc.readInt();
        childrens = pc.readInt();
        // views is declared below the constructor but is still read last, matching the writeLong
        // at the end of writeToParcel.
        views = pc.readLong();
    }

    public long views;

    public static final Creator<LikeCommentCount> CREATOR = new Creator<LikeCommentCount>() {
        @Override
        public LikeCommentCount createFromParcel(Parcel in) {
            return new LikeCommentCount(in);
        }

        @Override
        public LikeCommentCount[] newArray(int size) {
            return new LikeCommentCount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(likes);
        dest.writeInt(comments);
        dest.writeInt(shares);
        dest.writeInt(childrens);
        dest.writeLong(views);
    }
}

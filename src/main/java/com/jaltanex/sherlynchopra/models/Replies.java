/*
 * Carries a list of CommentList replies across a Parcel. It uses the typed-list helpers, so each
 * element is rebuilt through CommentList.CREATOR.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Replies implements Parcelable {
    public ArrayList<CommentList> list;
    protected Replies(Parcel in) {
        // A null list written by writeTypedList reads back as null, so callers should not assume
        // the list is empty rather than null.
        list = in.createTypedArrayList(CommentList.CREATOR);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<Replies> CREATOR = new Creator<Replies>() {
        @Override
        public Replies createFromParcel(Parcel in) {
            return new Replies(in);
        }
        @Override
        public Replies[] newArray(int size) {
            return new Replies[size];
        }
    };
}

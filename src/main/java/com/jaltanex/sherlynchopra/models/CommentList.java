/*
 * Holds one comment entry with identifiers, text, author references, status and timestamps, the
 * posting user, nested replies and a reply count. It goes through a Parcel field by field, and the
 * Parcel constructor and writeToParcel share one order. The no-arg constructor builds an empty
 * entry whose fields stay null until set.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentList implements Parcelable {
    public String _id;
    public String entity;
    public String entity_id;
    public String customer_id;
    public String customer_name;
    public String comment;
    public String commented_by;
    public String replied_by;
    public String status;
    public String created_at;
    public String updated_at;
    public UserData user;
    public String date_diff_for_human;

    public Replies replies;
    public RepliesCount stats;
    public String type;

    public CommentList() {
    }

    public static final Creator<CommentList> CREATOR = new Creator<CommentList>() {
        @Override
        public CommentList createFromParcel(Parcel in) {
            return new CommentList(in);
        }

        @Override
        public CommentList[] newArray(int size) {
            return new CommentList[size];
        }
    };

    /**
     * Strings come first, up to updated_at; then user, date_diff_for_human, replies, stats and
     * type. Each nested object is read with its own class loader so its CREATOR can be found, and
     * one written as null comes back as null.
     */
    protected CommentList(Parcel in) {
        _id = in.readString();
        entity = in.readString();
        entity_id = in.readString();
        customer_id = in.readString();
        customer_name = in.readString();
        comment = in.readString();
        commented_by = in.readString();
        replied_by = in.readString();
        status = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        user = in.readParcelable(UserData.class.getClassLoader());
        date_diff_for_human = in.readString();
        replies = in.readParcelable(Replies.class.getClassLoader());
        stats = in.readParcelable(RepliesCount.class.getClassLoader());
        type = in.readString();
    }

    /**
     * flags go unchanged to each nested writeParcelable, and the write sequence must mirror the
     * constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(entity);
        dest.writeString(entity_id);
        dest.writeString(customer_id);
        dest.writeString(customer_name);
        dest.writeString(comment);
        dest.writeString(commented_by);
        dest.writeString(replied_by);
        dest.writeString(status);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeParcelable(user, flags);
        dest.writeString(date_diff_for_human);
        dest.writeParcelable(replies, flags);
        dest.writeParcelable(stats, flags);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

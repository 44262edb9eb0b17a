/*
 * Holds one comment entry in public fields and passes it between Android components as a
 * Parcelable. The 14-argument constructor fills every field except commented_by, which is set only
 * through its setter, direct assignment or the parcel. writeToParcel and the Parcel constructor
 * move all fifteen fields in one shared order. The nullable Integer replies is encoded with a
 * presence byte.
 */
package com.jaltanex.sherlynchopra.models.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentsListInfo implements Parcelable {

    public String contentId;
    public String bucketId;
    public String _id;
    public String email;
    public String comment;
    public String replied_by;
    public String status;
    public String first_name;
    public String last_name;
    public String picture;
    public String gender;
    public String date_diff_for_human;
    /**
     * Nullable Integer, so null and 0 are distinct values, and the parcel keeps them apart.
     */
    public Integer replies;
    public String type;

    // Extra
    public String commented_by;

    /**
     * Leaves all fields null, replies included.
     */
    public CommentsListInfo() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReplied_by() {
        return replied_by;
    }

    public void setReplied_by(String replied_by) {
        this.replied_by = replied_by;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDate_diff_for_human() {
        return date_diff_for_human;
    }

    public void setDate_diff_for_human(String date_diff_for_human) {
        this.date_diff_for_human = date_diff_for_human;
    }

    public Integer getReplies() {
        return replies;
    }

    public void setReplies(Integer replies) {
        this.replies = replies;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommented_by() {
        return commented_by;
    }

    public void setCommented_by(String commented_by) {
        this.commented_by = commented_by;
    }

    /**
     * commented_by is not a parameter, so it stays null after this constructor.
     */
    public CommentsListInfo(String contentId, String bucketId, String _id, String email, String comment,
                            String replied_by, String status, String first_name, String last_name, String picture,
                            String gender, String date_diff_for_human, Integer replies, String type) {
        this.contentId = contentId;
        this.bucketId = bucketId;
        this._id = _id;
        this.email = email;
        this.comment = comment;
        this.replied_by = replied_by;
        this.status = status;
        this.first_name = first_name;
        this.last_name = last_name;
        this.picture = picture;
        this.gender = gender;
        this.date_diff_for_human = date_diff_for_human;
        this.replies = replies;
        this.type = type;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these strings in exactly this order; a mismatch shifts
        // every later field.
        dest.writeString(this.contentId);
        dest.writeString(this.bucketId);
        dest.writeString(this._id);
        dest.writeString(this.email);
        dest.writeString(this.comment);
        dest.writeString(this.replied_by);
        dest.writeString(this.status);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.picture);
        dest.writeString(this.gender);
        dest.writeString(this.date_diff_for_human);
        // A parcel int cannot hold null, so a flag byte goes first. If replies is null, only byte
        // 0 is written; if replies is 3, byte 1 is written, then int 3.
        if (this.replies == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.replies);
        }
        dest.writeString(this.type);
        dest.writeString(this.commented_by);
    }

    /**
     * Reached through CREATOR.createFromParcel, and must read in the order writeToParcel wrote.
     */
    protected CommentsListInfo(Parcel in) {
        this.contentId = in.readString();
        this.bucketId = in.readString();
        this._id = in.readString();
        this.email = in.readString();
        this.comment = in.readString();
        this.replied_by = in.readString();
        this.status = in.readString();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.picture = in.readString();
        this.gender = in.readString();
        this.date_diff_for_human = in.readString();
        // The flag byte decides whether an int follows. Reading an int after a 0 byte would
        // consume data meant for type and misalign commented_by.
        if (in.readByte() == 0) {
            this.replies = null;
        } else {
            this.replies = in.readInt();
        }
        this.type = in.readString();
        this.commented_by = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild instances from a parcel; newArray
     * supplies typed arrays.
     */
    public static final Creator<CommentsListInfo> CREATOR = new Creator<CommentsListInfo>() {
        @Override
        public CommentsListInfo createFromParcel(Parcel source) {
            return new CommentsListInfo(source);
        }

        @Override
        public CommentsListInfo[] newArray(int size) {
            return new CommentsListInfo[size];
        }
    };
}

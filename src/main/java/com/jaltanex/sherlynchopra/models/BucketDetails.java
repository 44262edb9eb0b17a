/*
 * Describes one bucket: identifiers, name, caption, ordering, status, slug, a LikeCommentCount,
 * timestamps, a Photo and a code, carried through a Parcel. BucketData2 reads it as its list
 * element type with CREATOR, so the read and write sequences here set the layout of each element
 * in that list.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BucketDetails implements Parcelable {
    public String _id;
    public String artist_id;
    public String level;
    public String name;
    public String caption;
    public String ordering;
    public String status;
    public String slug;
    public LikeCommentCount count;
    public String created_at;
    public String updated_at;
    public Photo photo;
    public String code;

    /**
     * The empty public constructor lets callers build an instance with every field null and fill
     * it in afterwards, alongside the Parcel constructor.
     */
    public BucketDetails() {

    }

    /**
     * Reads thirteen fields in the order writeToParcel writes them; count and photo go through
     * their own class loaders.
     */
    protected BucketDetails(Parcel in) {
        _id = in.readString();
        artist_id = in.readString();
        level = in.readString();
        name = in.readString();
        caption = in.readString();
        ordering = in.readString();
        status = in.readString();
        slug = in.readString();
        count = in.readParcelable(LikeCommentCount.class.getClassLoader());
        created_at = in.readString();
        updated_at = in.readString();
        photo = in.readParcelable(Photo.class.getClassLoader());
        code = in.readString();
    }

    public static final Creator<BucketDetails> CREATOR = new Creator<BucketDetails>() {
        @Override
        public BucketDetails createFromParcel(Parcel in) {
            return new BucketDetails(in);
        }

        @Override
        public BucketDetails[] newArray(int size) {
            return new BucketDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(_id);
        parcel.writeString(artist_id);
        parcel.writeString(level);
        parcel.writeString(name);
        parcel.writeString(caption);
        parcel.writeString(ordering);
        parcel.writeString(status);
        parcel.writeString(slug);
        parcel.writeParcelable(count, i);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        parcel.writeParcelable(photo, i);
        parcel.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

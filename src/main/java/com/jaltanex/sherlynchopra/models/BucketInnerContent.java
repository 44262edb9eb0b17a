/*
 * Holds one content entry as public fields, mostly strings, with nested media objects, counters,
 * poll options, casts, a bucket description and lists of further entries of this same type, so one
 * entry can carry child entries. It travels between Android components as a Parcel: CREATOR calls
 * the Parcel constructor to rebuild it, and writeToParcel flattens it. Both walk every declared
 * field in one fixed sequence, including the fields declared below the constructor. The class also
 * declares Serializable.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BucketInnerContent implements Parcelable, Serializable {
    public String _id;
    public String bucket_id;
    public String type;
    public String source;
    public String ordering;
    public String status;
    public String name;
    public String slug;
    public String caption;
    public String level;
    public String facebook_id;
    public String artist_id;
    public Photo photo;
    public Video video;
    public Audio audio;
    public String commercial_type;
    /**
     * locked and coins are Strings, not booleans or numbers, so they are parceled with writeString
     * and may be null.
     */
    public String locked;
    public String coins;
    public String duration;
    public String partial_play_duration;
    public String webview_url;
    public String webview_label;

    public LikeCommentCount stats;

    public String total_votes;
    public String expired_at;
    public ArrayList<PollOption> pollstats;
    /**
     * is_expired and is_like are primitives, so they read as false when never set and are parceled
     * as a single byte each.
     */
    public boolean is_expired;
    public String desc;
    public String schedule_at;

    public List<Cast> casts;

    /**
     * This is a String, not a boolean, so it goes through writeString and may come back null.
     */
    public String is_commentbox_enable;

    public String is_album;

    public boolean is_like;

    public String created_at;
    public String updated_at;

    public String human_readable_created_date;

    public String date_diff_for_human;

    public BucketDetails bucket;

    /**
     * artists, banners and contents hold entries of this same class, so parceling one entry also
     * parcels every nested entry and their children in turn.
     */
    public List<BucketInnerContent> artists;

    public List<BucketInnerContent> banners;
    public List<BucketInnerContent> contents;

    public String date;

    /**
     * The no-arg constructor leaves object fields null, booleans false and age_restriction 0, for
     * code that fills an entry by hand rather than from a Parcel.
     */
    public BucketInnerContent() {
    }

    /**
     * Parcelable requires a public static CREATOR; readParcelable and createTypedArrayList use it
     * to rebuild entries, and newArray returns an array of the given size with every slot null.
     */
    public static final Creator<BucketInnerContent> CREATOR = new Creator<BucketInnerContent>() {
        @Override
        public BucketInnerContent createFromParcel(Parcel in) {
            return new BucketInnerContent(in);
        }

        @Override
        public BucketInnerContent[] newArray(int size) {
            return new BucketInnerContent[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later value into the wrong field or reads the wrong
     * type.
     */
    protected BucketInnerContent(Parcel in) {
        _id = in.readString();
        type = in.readString();
        artist_id = in.readString();
        bucket_id = in.readString();
        level = in.readString();
        name = in.readString();
        caption = in.readString();
        ordering = in.readString();
        status = in.readString();
        slug = in.readString();
        source = in.readString();
        facebook_id = in.readString();
        // readParcelable uses each type's class loader to find its CREATOR, and gives null back
        // when null was written, so a missing stats, photo, video or audio survives as null.
        stats = in.readParcelable(LikeCommentCount.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        audio = in.readParcelable(Audio.class.getClassLoader());
        created_at = in.readString();
        updated_at = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for is_like.
        is_like = in.readByte() != 0;
        date_diff_for_human = in.readString();
        date = in.readString();
        is_album = in.readString();
        locked = in.readString();
        coins = in.readString();
        commercial_type = in.readString();
        duration = in.readString();
        webview_url = in.readString();
        webview_label = in.readString();
        human_readable_created_date = in.readString();
        is_commentbox_enable = in.readString();
        partial_play_duration = in.readString();
        // age_restriction is an int and must be read with readInt at this exact position; reading
        // a String here would misalign every field after it.
        age_restriction = in.readInt();
        value = in.readString();
        message_by = in.readString();
        message = in.readString();
        reply = in.readString();
        read = in.readString();
        system = in.readString();
        picture = in.readString();
        expired_at = in.readString();
        is_expired = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList was given a null list, so null and
        // empty lists stay distinct.
        pollstats = in.createTypedArrayList(PollOption.CREATOR);
        total_votes = in.readString();
        desc = in.readString();
        schedule_at = in.readString();
        casts = in.createTypedArrayList(Cast.CREATOR);
        content_id = in.readString();
        // Passes this class's own CREATOR, so each nested entry runs this constructor recursively.
        artists = in.createTypedArrayList(CREATOR);
        banners = in.createTypedArrayList(CREATOR);
        contents = in.createTypedArrayList(CREATOR);
        // bucket is read last because writeToParcel writes it last.
        bucket = in.readParcelable(BucketDetails.class.getClassLoader());
    }

    public String content_id;

    public int age_restriction;

    public String message;
    public String reply;
    public String read;
    public String system;
    public String picture;

    public String message_by;

    public String value;

    /**
     * flags go unchanged to each nested writeParcelable, and the write order must mirror the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(type);
        dest.writeString(artist_id);
        dest.writeString(bucket_id);
        dest.writeString(level);
        dest.writeString(name);
        dest.writeString(caption);
        dest.writeString(ordering);
        dest.writeString(status);
        dest.writeString(slug);
        dest.writeString(source);
        dest.writeString(facebook_id);
        dest.writeParcelable(stats, flags);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(audio, flags);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        // Writes 1 for true and 0 for false, which the constructor reads back with a nonzero test.
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeString(date_diff_for_human);
        dest.writeString(date);
        dest.writeString(is_album);
        dest.writeString(locked);
        dest.writeString(coins);
        dest.writeString(commercial_type);
        dest.writeString(duration);
        dest.writeString(webview_url);
        dest.writeString(webview_label);
        dest.writeString(human_readable_created_date);
        dest.writeString(is_commentbox_enable);
        dest.writeString(partial_play_duration);
        dest.writeInt(age_restriction);
        dest.writeString(value);
        dest.writeString(message_by);
        dest.writeString(message);
        dest.writeString(reply);
        dest.writeString(read);
        dest.writeString(system);
        dest.writeString(picture);
        dest.writeString(expired_at);
        dest.writeByte((byte) (is_expired ? 1 : 0));
        // writeTypedList writes -1 as the length for a null list, which lets createTypedArrayList
        // return null on the read side.
        dest.writeTypedList(pollstats);
        dest.writeString(total_votes);
        dest.writeString(desc);
        dest.writeString(schedule_at);
        dest.writeTypedList(casts);
        dest.writeString(content_id);
        dest.writeTypedList(artists);
        dest.writeTypedList(banners);
        dest.writeTypedList(contents);
        dest.writeParcelable(bucket, flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

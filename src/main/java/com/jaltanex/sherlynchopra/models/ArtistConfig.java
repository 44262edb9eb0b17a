/*
 * Carries an artist's app configuration: version info, social and streaming settings, shoutout and
 * direct-line settings, static page links and channel name lists. Gson fills it from JSON, and it
 * is passed between Android components as a Parcel. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order, because a Parcel stores values by position
 * with no keys. The three nested Parcelable classes follow the same rule inside their own slots.
 * Artist and Video go through readParcelable and writeParcelable, so they must themselves be
 * Parcelable.
 */
package com.jaltanex.sherlynchopra.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unannotated fields rely on Gson's default naming, so each JSON key must equal the field name
 * exactly, for example "pubnub_subcribe_key" as spelled here; renaming a field leaves it unset
 * after parsing.
 */
public class ArtistConfig implements Parcelable {
    public String _id;
    public String artist_id;
    public String android_version_name;
    /**
     * android_version_no is the only int at the top level; it goes through readInt and writeInt,
     * and a missing JSON key leaves it at 0 rather than null.
     */
    public int android_version_no;
    public String social_bucket_id;
    public String fb_user_name;
    public String fb_page_url;
    public String fb_api_key;
    public String fb_api_secret;
    public String updated_at;
    public String created_at;
    public Artist artist;
    public String key;
    public String socket_url;
    public String last_updated_buckets;
    public String last_updated_packages;
    public String last_updated_gifts;
    public String android_force_update;
    public Shoutout shoutout;
    public StaticUrl static_url;
    public DirectLine direct_line;
    public String agora_id;
    public String channel_namespace;
    public String pubnub_publish_key;
    public String pubnub_subcribe_key;
    @SerializedName("gift_channel_name")
    @Expose
    public List<String> gift_channel_name;
    @SerializedName("comment_channel_name")
    @Expose
    public List<String> comment_channel_name;

    public String android_app_download_link;


    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a line in one method without the other shifts every later value into the wrong
     * field or misreads its type.
     */
    protected ArtistConfig(Parcel in) {
        _id = in.readString();
        artist_id = in.readString();
        android_version_name = in.readString();
        android_version_no = in.readInt();
        social_bucket_id = in.readString();
        fb_user_name = in.readString();
        fb_page_url = in.readString();
        fb_api_key = in.readString();
        fb_api_secret = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        // Nested Parcelables are read with their own class's loader so the Parcel can find their
        // CREATOR; a null written by writeParcelable comes back as null.
        artist = in.readParcelable(Artist.class.getClassLoader());
        key = in.readString();
        socket_url = in.readString();
        last_updated_buckets = in.readString();
        last_updated_packages = in.readString();
        last_updated_gifts = in.readString();
        android_force_update = in.readString();
        shoutout = in.readParcelable(Shoutout.class.getClassLoader());
        static_url = in.readParcelable(StaticUrl.class.getClassLoader());
        direct_line = in.readParcelable(DirectLine.class.getClassLoader());
        agora_id = in.readString();
        channel_namespace = in.readString();
        pubnub_publish_key = in.readString();
        pubnub_subcribe_key = in.readString();
        // createStringArrayList pairs with writeStringList below; a list written as null is read
        // back as null, and an empty list comes back as an empty ArrayList.
        gift_channel_name = in.createStringArrayList();
        comment_channel_name = in.createStringArrayList();
        android_app_download_link = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ArtistConfig> CREATOR = new Creator<ArtistConfig>() {
        @Override
        public ArtistConfig createFromParcel(Parcel in) {
            return new ArtistConfig(in);
        }

        @Override
        public ArtistConfig[] newArray(int size) {
            return new ArtistConfig[size];
        }
    };

    /**
     * The flags argument i is passed unchanged to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(_id);
        parcel.writeString(artist_id);
        parcel.writeString(android_version_name);
        parcel.writeInt(android_version_no);
        parcel.writeString(social_bucket_id);
        parcel.writeString(fb_user_name);
        parcel.writeString(fb_page_url);
        parcel.writeString(fb_api_key);
        parcel.writeString(fb_api_secret);
        parcel.writeString(updated_at);
        parcel.writeString(created_at);
        parcel.writeParcelable(artist, i);
        parcel.writeString(key);
        parcel.writeString(socket_url);
        parcel.writeString(last_updated_buckets);
        parcel.writeString(last_updated_packages);
        parcel.writeString(last_updated_gifts);
        parcel.writeString(android_force_update);
        parcel.writeParcelable(shoutout, i);
        parcel.writeParcelable(static_url, i);
        parcel.writeParcelable(direct_line, i);
        parcel.writeString(agora_id);
        parcel.writeString(channel_namespace);
        parcel.writeString(pubnub_publish_key);
        parcel.writeString(pubnub_subcribe_key);
        parcel.writeStringList(gift_channel_name);
        parcel.writeStringList(comment_channel_name);
        parcel.writeString(android_app_download_link);
    }

    /**
     * DirectLine keeps all three settings as strings, so a numeric use such as coins needs
     * parsing; its Parcel order is coins, message_length, response_time.
     */
    public static class DirectLine implements Parcelable {
        public String coins;
        public String message_length;
        public String response_time;

        protected DirectLine(Parcel in) {
            coins = in.readString();
            message_length = in.readString();
            response_time = in.readString();
        }

        public static final Creator<DirectLine> CREATOR = new Creator<DirectLine>() {
            @Override
            public DirectLine createFromParcel(Parcel in) {
                return new DirectLine(in);
            }

            @Override
            public DirectLine[] newArray(int size) {
                return new DirectLine[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(coins);
            parcel.writeString(message_length);
            parcel.writeString(response_time);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * StaticUrl holds six string links, written and read in declaration order.
     */
    public static class StaticUrl implements Parcelable {
        public String privacy_policy;
        public String shoutouts;
        public String terms_conditions;
        public String cancellation_refund_policy;
        public String faqs;
        public String process_flow;

        protected StaticUrl(Parcel in) {
            privacy_policy = in.readString();
            shoutouts = in.readString();
            terms_conditions = in.readString();
            cancellation_refund_policy = in.readString();
            faqs = in.readString();
            process_flow = in.readString();
        }

        public static final Creator<StaticUrl> CREATOR = new Creator<StaticUrl>() {
            @Override
            public StaticUrl createFromParcel(Parcel in) {
                return new StaticUrl(in);
            }

            @Override
            public StaticUrl[] newArray(int size) {
                return new StaticUrl[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(privacy_policy);
            parcel.writeString(shoutouts);
            parcel.writeString(terms_conditions);
            parcel.writeString(cancellation_refund_policy);
            parcel.writeString(faqs);
            parcel.writeString(process_flow);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Shoutout mixes strings, one boolean and a nested Video; its Parcel order is the four quota
     * and coin strings, the boolean byte, the charity name, then the video.
     */
    public static class Shoutout implements Parcelable {
        public String greeting_quota;
        public String greeting_coins;
        public String record_quota;
        public String record_coins;
        public boolean donate_to_charity;
        public String donate_charity_name;
        public Video how_to_video;

        protected Shoutout(Parcel in) {
            greeting_quota = in.readString();
            greeting_coins = in.readString();
            record_quota = in.readString();
            record_coins = in.readString();
            // The Parcel stores the boolean as a byte: writeToParcel writes 1 for true and 0 for
            // false, and any nonzero byte reads back as true.
            donate_to_charity = in.readByte() != 0;
            donate_charity_name = in.readString();
            how_to_video = in.readParcelable(Video.class.getClassLoader());
        }

        public static final Creator<Shoutout> CREATOR = new Creator<Shoutout>() {
            @Override
            public Shoutout createFromParcel(Parcel in) {
                return new Shoutout(in);
            }

            @Override
            public Shoutout[] newArray(int size) {
                return new Shoutout[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(greeting_quota);
            parcel.writeString(greeting_coins);
            parcel.writeString(record_quota);
            parcel.writeString(record_coins);
            parcel.writeByte((byte) (donate_to_charity ? 1 : 0));
            parcel.writeString(donate_charity_name);
            parcel.writeParcelable(how_to_video, i);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * These getters return the field's own list rather than a copy, so changes made through them
     * alter this config.
     */
    public List<String> getGift_channel_name() {
        return gift_channel_name;
    }

    public List<String> getComment_channel_name() {
        return comment_channel_name;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

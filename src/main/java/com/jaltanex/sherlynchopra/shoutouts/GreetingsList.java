/*
 * Maps a paged JSON response listing greeting orders onto plain fields through Gson, with
 * @SerializedName giving the wire key wherever it differs from the Java name. An envelope of
 * status code, message and error flag wraps Data, which pairs a Paginate block with the list of
 * entries. Each entry embeds its video, an occasion typed as OccasionList.Data.List, and a history
 * of status changes.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltanex.sherlynchopra.models.Video;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GreetingsList {

    @SerializedName("status_code")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error")
    @Expose
    public Boolean error;
    @SerializedName("data")
    @Expose
    public Data data;

    public static class Data {

        @SerializedName("paginate")
        @Expose
        public Paginate paginate;
        /**
         * Inside Data the nested class named List shadows java.util.List, so the collection type
         * has to be written fully qualified; the field stays null when the key is absent.
         */
        @SerializedName("list")
        @Expose
        public java.util.List<List> list = null;

        public static class History implements Parcelable {

            public String status;
            public String executed_at;

            /**
             * Reads status then executed_at, mirroring writeToParcel; the two sides must stay in
             * step.
             */
            protected History(Parcel in) {
                status = in.readString();
                executed_at = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(status);
                dest.writeString(executed_at);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<History> CREATOR = new Creator<History>() {
                @Override
                public History createFromParcel(Parcel in) {
                    return new History(in);
                }

                @Override
                public History[] newArray(int size) {
                    return new History[size];
                }
            };
        }

        public static class List {

            @SerializedName("_id")
            @Expose
            public String id;
            @SerializedName("message")
            @Expose
            public String message;
            @SerializedName("from_name")
            @Expose
            public String fromName;
            @SerializedName("to_name")
            @Expose
            public String toName;
            @SerializedName("make_private")
            @Expose
            public Boolean makePrivate;
            @SerializedName("passbook_id")
            @Expose
            public String passbookId;
            @SerializedName("relationship")
            @Expose
            public String relationship;
            @SerializedName("status")
            @Expose
            public String status;
            @SerializedName("reason")
            @Expose
            public String reason;
            @SerializedName("schedule_at")
            @Expose
            public String scheduleAt;
            @SerializedName("created_at")
            @Expose
            public String createdAt;
            @SerializedName("video")
            @Expose
            public Video video;
            /**
             * The annotation expects the key spelled occassion, so renaming the Java field is
             * harmless but changing this string would stop the occasion from being filled.
             */
            @SerializedName("occassion")
            @Expose
            public com.jaltanex.sherlynchopra.shoutouts.OccasionList.Data.List occassion;
            /**
             * Stays null rather than empty when the response omits history, so readers need a null
             * check.
             */
            @SerializedName("history")
            @Expose
            public java.util.List<History> history = null;

        }

        /**
         * Paging values are kept exactly as received; being boxed Integers, any missing key leaves
         * null, and unboxing it without a check throws NullPointerException.
         */
        public static class Paginate {

            @SerializedName("path")
            @Expose
            public String path;
            @SerializedName("per_page")
            @Expose
            public Integer perPage;
            @SerializedName("current_page")
            @Expose
            public Integer currentPage;
            @SerializedName("first_page_url")
            @Expose
            public String firstPageUrl;
            @SerializedName("from")
            @Expose
            public Integer from;
            @SerializedName("last_page")
            @Expose
            public Integer lastPage;
            @SerializedName("to")
            @Expose
            public Integer to;
            @SerializedName("total")
            @Expose
            public Integer total;

        }

    }
}

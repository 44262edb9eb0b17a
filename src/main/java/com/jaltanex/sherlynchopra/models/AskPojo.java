/*
 * Maps a paged JSON response of questions and answers through Gson: a top-level envelope with a
 * message, an error flag and a status code wraps Data, which holds the item list, paging info and
 * cache details. @SerializedName binds each field to its JSON key, so a Java name such as
 * statusCode can differ from its key status_code. There is no Parcel support, so instances are
 * built only by Gson or by hand.
 */
package com.jaltanex.sherlynchopra.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AskPojo {

    @SerializedName("data")
    @Expose
    public Data data;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error")
    @Expose
    public Boolean error;
    @SerializedName("status_code")
    @Expose
    public Integer statusCode;

    public static class Data {

        @SerializedName("list")
        @Expose
        public java.util.List<List> list = null;
        @SerializedName("paginate")
        @Expose
        public Paginate paginate;
        @SerializedName("cache")
        @Expose
        public Cache cache;

        public static class Cache {

            @SerializedName("cache_miss")
            @Expose
            public Boolean cacheMiss;
            @SerializedName("hash_name")
            @Expose
            public String hashName;
            @SerializedName("hash_field")
            @Expose
            public String hashField;

        }

        public static class List {

            @SerializedName("_id")
            @Expose
            public String id;
            @SerializedName("customer")
            @Expose
            public Customer customer;
            @SerializedName("question")
            @Expose
            public String question;
            @SerializedName("answer")
            @Expose
            public String answer;
            @SerializedName("status")
            @Expose
            public String status;
            @SerializedName("updated_at")
            @Expose
            public String updatedAt;
            @SerializedName("created_at")
            @Expose
            public String createdAt;

            public static class Customer {

                @SerializedName("_id")
                @Expose
                public String id;
                @SerializedName("name")
                @Expose
                public String name;
                @SerializedName("picture")
                @Expose
                public String picture;

            }

        }

        public static class Paginate {

            @SerializedName("total")
            @Expose
            public Integer total;
            @SerializedName("per_page")
            @Expose
            public Integer perPage;
            @SerializedName("current_page")
            @Expose
            public Integer currentPage;
            @SerializedName("last_page")
            @Expose
            public Integer lastPage;
            @SerializedName("first_page_url")
            @Expose
            public String firstPageUrl;
            @SerializedName("from")
            @Expose
            public Integer from;
            @SerializedName("to")
            @Expose
            public Integer to;
            @SerializedName("path")
            @Expose
            public String path;

        }

    }
}

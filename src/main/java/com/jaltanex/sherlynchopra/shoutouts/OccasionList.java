/*
 * Holds the occasion choices, each with an id, name, type, an is_other flag and a photo, alongside
 * cache details inside a status envelope.
 */
package com.jaltanex.sherlynchopra.shoutouts;

import com.jaltanex.sherlynchopra.models.Photo;

public class OccasionList {

    public Data data;
    public Boolean error;
    public String message;
    public Integer statusCode;

    public static class Data {
        public Cache cache;
        public java.util.List<List> list = null;

        public static class List {
            public String _id;
            public String name;
            public String type;
            /**
             * A primitive boolean, so an absent value reads as false instead of null.
             */
            public boolean is_other;
            public Photo photo;
        }

        public static class Cache {
            public Boolean cacheMiss;
            public String hashName;
            public String hashField;

        }
    }

}

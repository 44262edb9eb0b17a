/*
 * Plain holder for a response with a status code, an error flag, a message and a nested Data
 * block; it has no parceling or logic, and the nested Cache groups three cache-related fields.
 */
package com.jaltanex.sherlynchopra.models;

public class CustomerBucket {
    public Integer status_code;
    public Boolean error;
    public String message;
    public Data data;

    public static class Data {
        public Cache cache;
        public String bucket;

        public String customer_id;
        public String artist_id;
        public String id;

        public static class Cache {
            public String hash_field;
            public Boolean cache_miss;
            public String hash_name;
        }
    }
}

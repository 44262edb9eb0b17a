/*
 * Holds a greeting quota (total, used, remaining) plus cache details inside a status envelope;
 * with no annotations, any JSON mapping must match these exact field names.
 */
package com.jaltanex.sherlynchopra.shoutouts;

public class GreetingsQuota {

    public Data data;
    public Boolean error;
    public String message;
    public Integer status_code;

    public static class Data {
        public Shoutout shoutout;
        public Cache cache;

        public static class Shoutout {
            public Integer quota_total;
            public Integer quota_used;
            public Integer quota_remaining;
        }

        public static class Cache {
            public Boolean cache_miss;
            public String hash_name;
            public String hash_field;
        }
    }
}

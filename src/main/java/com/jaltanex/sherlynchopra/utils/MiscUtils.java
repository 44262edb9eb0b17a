/*
 * Creates the Gson lazily on the first call and hands out that same instance afterwards.
 */
package com.jaltanex.sherlynchopra.utils;

import com.google.gson.Gson;

/**
 * Small shared helpers.
 */
public class MiscUtils {
    private static Gson gson;

    /**
     * One Gson for the whole app: the Retrofit converters and the JSON copies kept in preferences.
     */
    public static Gson getGsonInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}

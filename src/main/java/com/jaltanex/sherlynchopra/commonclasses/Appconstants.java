/*
 * Holds values that screens and adapters read and write directly from anywhere in the process.
 * They are ordinary static fields, so a pending deep link, id or preferences handle lives only in
 * memory and starts over with its initial value when the process restarts.
 */
package com.jaltanex.sherlynchopra.commonclasses;

import android.content.SharedPreferences;

/**
 * App-wide static state. Several fields are written at run time (deep links, the FCM token, the
 * "MyPrefs" handle that adapters open), so they are plain statics rather than constants.
 */
public class Appconstants {

    /**
     * Screen named by the last deep link ("greetings" or a bucket); cleared to "" once consumed.
     */
    public static String DeepLink = "";

    /**
     * Content id of a pending notification or deep link that the bucket screens open; "NA" means
     * none is pending, and the screens reset it to "NA" after use.
     */
    public static String Field_Id = "NA";

    /**
     * Push token and segment id sent along with the login and sign-up requests. The push token is
     * null until known; the segment id is sent as is (Retrofit refuses a null field), so it starts empty.
     */
    public static String FCM_ID;
    public static String SEGMENT_ID = "";

    /**
     * The "MyPrefs" file and its editor, set by the adapters that open it.
     */
    public static SharedPreferences SHAREDPREFERENCE;
    public static SharedPreferences.Editor SHAREDPREFERENCE_EDITOR;

    /**
     * The greeting video named by a "greetings" deep link.
     */
    public static String ShoutoutVideoName;
    public static String ShoutoutVideoUrl;
    public static String ShoutoutThumbnailUrl;

    /**
     * Whether the comment screens show the strip of upfront stickers under the comment box.
     */
    public static boolean showUpfrontStickers = true;
}

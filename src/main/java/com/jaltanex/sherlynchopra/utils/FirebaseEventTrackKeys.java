/*
 * Parameter key strings for event tracking, held as static fields that are not final.
 */
package com.jaltanex.sherlynchopra.utils;

public class FirebaseEventTrackKeys {

    public static String ACTION = "action";
    public static String CATEGORY = "category";
    public static String VALUE = "value";
}

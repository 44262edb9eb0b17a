/*
 * Holds the lowercase, hyphenated string codes for content sections, one public static field each,
 * from photos to favourite. The fields are mutable statics rather than final constants, so any
 * code can reassign them.
 */
package com.jaltanex.sherlynchopra.utils;

public class BucketCode {

    public static String PHOTOS = "photos";
    public static String VIDEOS = "videos";
    public static String LIVE = "live";
    public static String TOP_10 = "top-10";
    public static String FITNESS_STUDIO = "fitness-studio";
    public static String SHUTTER_UP = "shutter-up";
    public static String BEHIND_THE_SCENES = "behind-the-scenes";
    public static String MOVIES = "movies";
    public static String EVENTS = "events";
    public static String ABOUT_ME = "about-me";
    public static String SOCIAL_LINKS = "social-links";
    public static String SOCIAL_LIFE = "social-life";
    public static String FOODGASM = "foodgasm";
    public static String DIY = "diy";
    public static String TRAVEL = "travel";
    public static String NEWS = "news";
    public static String FAVOURITE = "favourite";


}

/*
 * Holds fixed int language codes and the English and Hindi labels used for menu and screen titles,
 * plus one helper that turns a language code into a display name; every member is static, so
 * nothing here is created or shared beyond these values.
 */
package com.jaltanex.sherlynchopra.language;

public class Language {
    /**
     * The codes are plain ints compared by value in getSelectedLanguage; DEAFULT is -1 and so
     * cannot equal HINDI or ENGLISH.
     */
    public static final int DEAFULT = -1;
    public static final int HINDI = 1;
    public static final int ENGLISH = 2;

    public static final String ENG_LOGIN_MENU = "LOGIN";
    public static final String ENG_LOGOUT_MENU = "LOGOUT";
    public static final String ENG_SHARE_MENU = "SHARE";
    public static final String ENG_TRAVELOUGE = "TRAVELOUGE";
    public static final String ENG_HEADER = "ANIKA RAO";
    public static final String ENG_PHOTOBOOT = "PHOTOBOOT";
    public static final String ENG_GOOD_HEALTH = "GOOD HEALTH";
    public static final String ENG_ABOUT = "ABOUT";
    public static final String HINDI_HEADER = "अनिका राव";
    public static final String HINDI_LOGIN_MENU = "लॉग इन करे";
    public static final String ENG_FANS_MENU = "TOP FANS";
    public static final String ENG_LIVE_MENU = "LIVE!";
    public static final String ENG_PHOTOS = "PHOTOS";
    public static final String ENG_VIDEOS = "VIDEOS";
    public static final String ENG_SNAPSHOT = "SNAPSHOT";
    public static final String ENG_DIY_WITH_ME = "DIY WITH ME";
    public static final String ENG_EVENTOGRAM = "EVENTOGRAM";
    public static final String ENG_ZEES_FAV = "ANIs FAV";
    public static final String ENG_SETTINGS = "SETTINGS";
    public static final String ENG_ZARIN_TOP_10 = "ANIKA TOP 10";
    public static final String  ENG_MY_LIFE_MENU = "MY LIFE";
    public static final String  ENG_MY_SOCIAL_LIFE = "MY SOCIAL LIFE";
    public static final String  ENG_NEWS = "NEWS";
    public static final String  ENG_THE_ZARINKHAN_WAY = "THE ANIKA RAO WAY";
    public static final String  ENG_ALIVE = "ALIVE!";




    /**
     * Only HINDI maps to "Hindi". Every other code, including ENGLISH (2), DEAFULT (-1) or an
     * unknown value such as 7, falls to the default branch and yields "English".
     */
    public static String getSelectedLanguage(int language) {

        switch (language) {
            case Language.HINDI:
                return "Hindi";
            default:
                return "English";

        }
    }

}
